/*
 * Declares no fields or methods; its instances carry no state.
 */
package com.app.bean.request;

import java.io.Serializable;

public class CustomerDefeatScreenSourceRequest implements Serializable
{
}

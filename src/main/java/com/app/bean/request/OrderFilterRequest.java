/*
 * Declares no members beyond its implicit default constructor.
 */
package com.app.bean.request;

import java.io.Serializable;

public class OrderFilterRequest implements Serializable {

}

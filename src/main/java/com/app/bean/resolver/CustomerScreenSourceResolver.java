/*
 * Declares nothing of its own beyond the inherited base fields.
 */
package com.app.bean.resolver;

public class CustomerScreenSourceResolver extends BaseResolver{
}

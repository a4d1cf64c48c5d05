/*
 * Declares nothing beyond the inherited status, message and version.
 */
package com.app.bean.resolver;

public class ModifySubscribeOrderInfoResolver extends BaseResolver{
}

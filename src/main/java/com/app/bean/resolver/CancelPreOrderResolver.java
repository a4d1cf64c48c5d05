/*
 * Adds nothing to BaseResolver, so only status, msg and version apply.
 */
package com.app.bean.resolver;

public class CancelPreOrderResolver extends BaseResolver{
}

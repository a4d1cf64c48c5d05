/*
 * Adds a Boolean re, so it can be true, false or null.
 */
package com.app.bean.resolver;

public class PushIdResolver extends BaseResolver {
	public Boolean re;
}

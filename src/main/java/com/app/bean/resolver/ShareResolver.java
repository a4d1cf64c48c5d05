/*
 * Adds a single String field re to the inherited base fields.
 */
package com.app.bean.resolver;

public class ShareResolver extends BaseResolver{
	public String re;
}

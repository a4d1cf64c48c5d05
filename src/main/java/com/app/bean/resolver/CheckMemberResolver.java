/*
 * Adds one Integer field re, which may be null, to the inherited fields.
 */
package com.app.bean.resolver;

public class CheckMemberResolver extends BaseResolver{
	public Integer re;
}

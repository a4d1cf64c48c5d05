/*
 * Adds one Integer field re, which may be null, to the base fields.
 */
package com.app.bean.resolver;

public class OrderApprovalResolver extends BaseResolver{
	public Integer re;
}

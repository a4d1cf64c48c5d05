/*
 * Primitive long re, so it reads 0 rather than null when never set.
 */
package com.app.bean.resolver;

/**
 * <pre>
 * 描    述：新增客户
 * ================================================
 */ 

public class SaveCustomerResolver extends BaseResolver{
	public long re;
}

/*
 * Adds one CustomerInfoBean field re to the inherited status and message.
 */
package com.app.bean.resolver;

import com.app.bean.CustomerInfoBean;

/**
 * <pre>
 * 描    述：客户资料接口返回bean层
 * ================================================
 */ 

public class CustomerInfoResolver extends BaseResolver{
	public CustomerInfoBean re;
}

/*
 * Adds one SalesOrderInfoBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.SalesOrderInfoBean;

public class SalesOrderInfoResolver extends BaseResolver{
	public SalesOrderInfoBean re;
}

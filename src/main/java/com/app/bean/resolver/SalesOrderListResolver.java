/*
 * Adds one SalesOrderListBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.SalesOrderListBean;

public class SalesOrderListResolver extends BaseResolver{
	public SalesOrderListBean re;
}

/*
 * Adds one SubscribeOrderListBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.SubscribeOrderListBean;

public class SubscribeOrderListResolver extends BaseResolver{
	public SubscribeOrderListBean re;
}

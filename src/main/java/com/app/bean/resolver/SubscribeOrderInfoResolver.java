/*
 * Adds one SubscribeOrderInfoBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.SubscribeOrderInfoBean;

public class SubscribeOrderInfoResolver extends BaseResolver{
	public SubscribeOrderInfoBean re;
}

/*
 * Holds a ScreenConditionSourceBean in re, the same shape as ScreenConditionSourceResolver.
 */
package com.app.bean.resolver;

import com.app.bean.ScreenConditionSourceBean;

public class CustomerDefeatScreenSourceResolver extends BaseResolver{
	public ScreenConditionSourceBean re;
}

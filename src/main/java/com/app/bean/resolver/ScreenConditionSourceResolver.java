/*
 * Holds a ScreenConditionSourceBean in re beside the inherited status fields.
 */
package com.app.bean.resolver;

import com.app.bean.ScreenConditionSourceBean;

public class ScreenConditionSourceResolver extends BaseResolver{
	public ScreenConditionSourceBean re;
}

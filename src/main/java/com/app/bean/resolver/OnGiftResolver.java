/*
 * Holds a List of OnGiftMarketingBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.OnGiftMarketingBean;

import java.util.List;

public class OnGiftResolver extends BaseResolver{
	public List<OnGiftMarketingBean> re;
}

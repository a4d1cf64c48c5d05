/*
 * Holds a List of LoanSchemeDetailBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.LoanSchemeDetailBean;

import java.util.List;

public class LoanSchemeDetailResolver extends BaseResolver{
	public List<LoanSchemeDetailBean> re;
}

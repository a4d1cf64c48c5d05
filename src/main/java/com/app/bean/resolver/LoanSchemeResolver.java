/*
 * Holds a List of LoanSchemeBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.LoanSchemeBean;

import java.util.List;

public class LoanSchemeResolver extends BaseResolver{
	public List<LoanSchemeBean> re;
}

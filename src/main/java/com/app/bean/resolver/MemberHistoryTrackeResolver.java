/*
 * Holds a List of MemberTrackeBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.MemberTrackeBean;

import java.util.List;

public class MemberHistoryTrackeResolver extends BaseResolver{
	public List<MemberTrackeBean> re;
}

/*
 * Holds a single MemberTrackeBean in re, not a list of them.
 */
package com.app.bean.resolver;

import com.app.bean.MemberTrackeBean;

public class MemberTrackeResolver extends BaseResolver{
	public MemberTrackeBean re;
}

/*
 * Adds one MemberDetailBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.MemberDetailBean;

public class CustomerDetailResolver extends BaseResolver{
	public MemberDetailBean re;
}

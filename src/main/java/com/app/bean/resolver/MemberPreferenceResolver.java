/*
 * Adds one MemberPreferenceBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.MemberPreferenceBean;

public class MemberPreferenceResolver extends BaseResolver{
	public MemberPreferenceBean re;
}

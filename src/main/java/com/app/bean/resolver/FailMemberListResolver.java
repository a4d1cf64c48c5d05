/*
 * Adds one FailMemberListBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.FailMemberListBean;

public class FailMemberListResolver extends BaseResolver{
	public FailMemberListBean re;
}

/*
 * Adds one LookCarTaskBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.LookCarTaskBean;

public class LookCarTaskResolver extends BaseResolver{
	public LookCarTaskBean re;
}

/*
 * Adds one TelephonInverviewsTaskBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.TelephonInverviewsTaskBean;

public class TelephonInverviewsTaskResolver extends BaseResolver{
	public TelephonInverviewsTaskBean re;
}

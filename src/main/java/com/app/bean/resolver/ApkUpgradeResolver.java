/*
 * Adds no fields; it only overrides finalize to call ResultMessageUtil.clearFields for this class.
 */
package com.app.bean.resolver;

import com.app.util.ResultMessageUtil;

public class ApkUpgradeResolver extends BaseResolver{
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, ApkUpgradeResolver.class);
	}
}

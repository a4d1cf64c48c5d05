/*
 * Keeps a UserBean private behind a getter and setter pair, exposing no public field for it.
 */
package com.app.bean.resolver;

import com.app.bean.UserBean;
import com.app.util.ResultMessageUtil;

/**
 * <pre>
 * 描    述：分销商登陆接口返回实体
 * ================================================
 */ 

public class DistributorLoginResolver extends BaseResolver{

	private UserBean re;

	public UserBean getRe() {
		return re;
	}

	public void setRe(UserBean re) {
		this.re = re;
	}

	/**
	 * On finalization, after the superclass hook, calls ResultMessageUtil.clearFields with this
	 * class.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, DistributorLoginResolver.class);
	}
}

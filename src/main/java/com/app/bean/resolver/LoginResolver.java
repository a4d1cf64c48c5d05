/*
 * Stores a UserBean privately, reachable only through the getter and setter shown here.
 */
package com.app.bean.resolver;

import com.app.bean.UserBean;
import com.app.util.ResultMessageUtil;

/**
 * <pre>
 * 描    述：员工登陆接口返回bean
 * ================================================
 */ 

public class LoginResolver extends BaseResolver{

	private UserBean re;

	public UserBean getRe() {
		return re;
	}

	public void setRe(UserBean re) {
		this.re = re;
	}

	/**
	 * After the superclass hook, calls ResultMessageUtil.clearFields for this class during
	 * finalization.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, LoginResolver.class);
	}

}

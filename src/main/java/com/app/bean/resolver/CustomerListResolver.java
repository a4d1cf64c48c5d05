/*
 * Keeps a CustomerListBean private behind a getter and setter, and on finalization calls
 * ResultMessageUtil.clearFields for this class.
 */
package com.app.bean.resolver;

import com.app.bean.CustomerListBean;
import com.app.util.ResultMessageUtil;

public class CustomerListResolver extends BaseResolver{
	private CustomerListBean re;

	public CustomerListBean getRe() {
		return re;
	}

	public void setRe(CustomerListBean re) {
		this.re = re;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, CustomerListResolver.class);
	}
}

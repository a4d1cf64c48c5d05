/*
 * Holds private cid and sign values, with a finalizer that calls ResultMessageUtil.clearFields on
 * itself.
 */
package com.app.bean.request;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class SplashRequest implements Serializable {
	private String sign;
	private String cid;



	public SplashRequest() {
		super();
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Takes cid first and sign second, the reverse of the assignment order; sign has no accessor,
	 * so this constructor is its only writer.
	 */
	public SplashRequest(String cid, String sign) {
		super();
		this.sign = sign;
		this.cid = cid;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, SplashRequest.class);
	}
}

/*
 * Shared status code and message; on finalization it passes itself to
 * ResultMessageUtil.clearFields.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class BaseBean implements Serializable {
	public int status;// 状态码
	public String msg = "";

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, BaseBean.class);
	}
}

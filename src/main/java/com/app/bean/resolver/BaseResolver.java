/*
 * Base class holding a status code, a message and an ApkUpgradeBean that each subclass here
 * inherits.
 */
package com.app.bean.resolver;

import com.app.bean.ApkUpgradeBean;
import com.app.util.ResultMessageUtil;

import java.io.Serializable;

/**
 * <pre>
 * 描    述：解析实体类的基类
 * ================================================
 */

public class BaseResolver implements Serializable{
	public int status;
	public String msg;

	public ApkUpgradeBean version;

	/**
	 * Runs when the garbage collector finalizes the object, after the superclass hook.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, BaseResolver.class);
	}
}

/*
 * Exposes its ModelDetailBean both as a public field and through a getter and setter pair.
 */
package com.app.bean.resolver;

import com.app.bean.ModelDetailBean;

/**
 * <pre>
 * 描    述：分类车系接口返回BEAN层
 * ================================================
 */ 

public class ModelDetailResolver extends BaseResolver {
	public ModelDetailBean re;

	public ModelDetailBean getRe() {
		return re;
	}

	public void setRe(ModelDetailBean re) {
		this.re = re;
	}
}

/*
 * Base for filter options, holding only whether the option is selected.
 */
package com.app.bean;

import java.io.Serializable;

//过滤框
public class FilterBean implements Serializable{
	/**
	 * isSelect 是否选中
	 */
	public boolean isSelect;

	public FilterBean() {
	}

	public FilterBean( boolean isSelect) {
		super();
		this.isSelect = isSelect;
	}
}

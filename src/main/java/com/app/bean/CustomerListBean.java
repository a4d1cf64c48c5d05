/*
 * One page of customers with paging counts; on finalization it passes itself to
 * ResultMessageUtil.clearFields.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户集合
 */
public class CustomerListBean implements Serializable {
	public  Integer curpage;// 当前页
	public  Integer pageSize ;// 一页多少个item
	public Integer totalPage;
	public Integer listSize;

	/**
	 * No initializer, so it is null until filled.
	 */
	public ArrayList<CustomersBean> memberList;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, CustomerListBean.class);
	}
}

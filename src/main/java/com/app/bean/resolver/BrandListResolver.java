/*
 * Holds two BrandBean lists in a non-static inner class, so each item is bound to an enclosing
 * resolver instance.
 */
package com.app.bean.resolver;

import com.app.bean.BrandBean;

import java.io.Serializable;
import java.util.List;

public class BrandListResolver extends BaseResolver{
	public BrandListItem re;
	public class BrandListItem implements Serializable{
		public List<BrandBean> existBrandList;
		public List<BrandBean> allBrandList;
	}
}

/*
 * Holds existing and all BrandBean lists in an inner BrandListItem, the same shape as
 * BrandListResolver.
 */
package com.app.bean.resolver;

import com.app.bean.BrandBean;

import java.io.Serializable;
import java.util.List;

public class OrderBrandListResolver extends BaseResolver{
	public BrandListItem re;

	public class BrandListItem implements Serializable{
		public List<BrandBean> existBrandList;
		public List<BrandBean> allBrandList;
	}
}

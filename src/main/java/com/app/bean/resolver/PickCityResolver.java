/*
 * Keeps an ArrayList of PickcityProvinceEntity private behind accessors, and the setter stores the
 * given list itself.
 */
package com.app.bean.resolver;

import com.app.bean.PickcityProvinceEntity;
import com.app.util.ResultMessageUtil;

import java.util.ArrayList;

public class PickCityResolver extends BaseResolver {
	private ArrayList<PickcityProvinceEntity> re;

	public ArrayList<PickcityProvinceEntity> getRe() {
		return re;
	}

	public void setRe(ArrayList<PickcityProvinceEntity> re) {
		this.re = re;
	}
	/**
	 * Calls ResultMessageUtil.clearFields with this class when the object is finalized.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, PickCityResolver.class);
	}
}

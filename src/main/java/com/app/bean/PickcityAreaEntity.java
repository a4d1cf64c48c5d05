/*
 * Leaf of the province-city-area picker; -1 ids mark unset, and finalization calls
 * ResultMessageUtil.clearFields.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class PickcityAreaEntity implements Serializable {

	public int areaId = -1;
	public String name = "";
	public int parentId = -1;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, PickcityAreaEntity.class);
	}

}

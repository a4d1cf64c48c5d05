/*
 * Top level of the picker: a province with its cities in areaList, each city holding its areas.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PickcityProvinceEntity implements Serializable {

	/**
	 * -1 marks an unset id.
	 */
	public int areaId = -1;
	public String name = "";
	public int parentId = -1;
	public ArrayList<PickcityCityEntity> areaList = new ArrayList<PickcityCityEntity>();

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, PickcityProvinceEntity.class);
	}

}

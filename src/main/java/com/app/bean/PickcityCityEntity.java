/*
 * City level of the picker, holding its areas; ids default to -1 and the list starts empty.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PickcityCityEntity implements Serializable {

	public int areaId = -1;
	public String name = "";
	public int parentId = -1;
	public ArrayList<PickcityAreaEntity> areaList = new ArrayList<PickcityAreaEntity>();

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Finalization hands this object to ResultMessageUtil.
		ResultMessageUtil.clearFields(this, PickcityCityEntity.class);
	}

}

/*
 * Holds a parsed reply whose re field pairs one vehicle's detail bean with its stage bean.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleDetailBean;
import com.app.bean.VehicleStageBean;

public class VehicleDetailResolver extends BaseResolver{
	public VehicleDetail re;
	public class VehicleDetail{
		public VehicleDetailBean vehicle;
		public VehicleStageBean stage;
	}

}

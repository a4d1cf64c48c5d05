/*
 * Holds one BasicVehicleinfoBean in re next to the inherited status fields.
 */
package com.app.bean.resolver;

import com.app.bean.BasicVehicleinfoBean;

/**
 * <pre>
 * 描    述：基础车辆信息接口返回Bean
 * ================================================
 */ 

public class BasicVehicleinfoResolver extends BaseResolver{
	public BasicVehicleinfoBean re;
}

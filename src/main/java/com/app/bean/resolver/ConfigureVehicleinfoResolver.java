/*
 * Holds a single ConfigureVehicleinfoBean in re beside the inherited status, message and version.
 */
package com.app.bean.resolver;

import com.app.bean.ConfigureVehicleinfoBean;

/**
 * <pre>
 * 描    述：车辆详情配置信息接口返回Bean
 * ================================================
 */ 

public class ConfigureVehicleinfoResolver extends BaseResolver{
	public ConfigureVehicleinfoBean re;
}

/*
 * Holds one ArchiveVehicleinfoBean in re next to the inherited status fields.
 */
package com.app.bean.resolver;

import com.app.bean.ArchiveVehicleinfoBean;

/**
 * <pre>
 * 描    述：建档车辆信息接口返回Bean
 * ================================================
 */ 

public class ArchiveVehicleinfoResolver extends BaseResolver{
	public ArchiveVehicleinfoBean re;
}

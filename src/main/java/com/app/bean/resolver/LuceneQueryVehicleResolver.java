/*
 * Carries one VehicleListBean in re alongside the inherited status, message and version.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleListBean;

/**
 * <pre>
 * 描    述：车辆信息搜索接口返回Bean
 * ================================================
 */ 

public class LuceneQueryVehicleResolver extends BaseResolver{
	public VehicleListBean re;
}

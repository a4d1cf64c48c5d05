/*
 * Holds a List of VehicleModeListBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleModeListBean;

import java.util.List;

public class OrderVehicleModeListResolver extends BaseResolver{
	public List<VehicleModeListBean> re;
}

/*
 * Holds a parsed reply whose re field is a list of vehicle mode beans.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleModeListBean;

import java.util.List;

public class VehicleModeListResolver extends BaseResolver{
	public List<VehicleModeListBean> re;
}

/*
 * Response for VehicleSearchModel; re holds matches as VehicleDisplayInfo, the type
 * VehicleListAdapter shows.
 */
package com.norsalor.manage.car.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;

import java.util.ArrayList;

public class VehicleSearchResolver extends BaseResolver {
	public ArrayList<VehicleDisplayInfo> re;
}

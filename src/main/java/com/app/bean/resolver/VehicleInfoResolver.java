/*
 * Holds a parsed reply whose re field is one vehicle info bean.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleInfoBean;

public class VehicleInfoResolver extends BaseResolver{
	public VehicleInfoBean re;

}

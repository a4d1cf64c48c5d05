/*
 * Holds a parsed reply whose re field is one vehicle list bean.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleListBean;

public class VehicleListResolver extends BaseResolver{
	public VehicleListBean re;

}

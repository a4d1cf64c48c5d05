/*
 * Holds a parsed reply whose re field is one car filter bean.
 */
package com.app.bean.resolver;

import com.app.bean.CarFilterBean;

public class VehicleFilterParamResolver extends BaseResolver{
	public CarFilterBean re;
}

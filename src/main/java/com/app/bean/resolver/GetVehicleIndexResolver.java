/*
 * Adds one VehicleIndexBean field re to the inherited base fields.
 */
package com.app.bean.resolver;

import com.app.bean.VehicleIndexBean;

public class GetVehicleIndexResolver extends BaseResolver{
	public VehicleIndexBean re;
}

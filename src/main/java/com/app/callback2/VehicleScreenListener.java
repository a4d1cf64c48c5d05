/*
 * Callback handed the VehicleScreenBean chosen on a vehicle screen.
 */
package com.app.callback2;

import com.app.bean.VehicleScreenBean;

public interface VehicleScreenListener {
	public void onVehicleScreenSelected(final VehicleScreenBean vehicleScreenBean);
}

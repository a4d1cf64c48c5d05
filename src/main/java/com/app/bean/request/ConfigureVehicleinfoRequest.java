/*
 * Holds the vehicle id as a String, unlike the int id in BasicVehicleinfoRequest, so it may be
 * null.
 */
package com.app.bean.request;

import java.io.Serializable;

public class ConfigureVehicleinfoRequest implements Serializable {
    public String vehicleId;/**可售车辆ID**/

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}

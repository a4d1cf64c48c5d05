/*
 * Holds one vehicle id as a primitive int with a getter and setter; it reads 0 until set.
 */
package com.app.bean.request;

import java.io.Serializable;

public class BasicVehicleinfoRequest implements Serializable {

    public int vehicleId;/**可售车辆ID**/


    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}

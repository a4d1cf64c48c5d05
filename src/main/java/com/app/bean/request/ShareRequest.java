/*
 * Holds one primitive vehicleId, which reads 0 until set, with plain accessors.
 */
package com.app.bean.request;

import java.io.Serializable;

public class ShareRequest implements Serializable {

    public int vehicleId;

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }
}

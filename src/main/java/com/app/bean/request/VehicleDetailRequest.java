/*
 * Identifies a vehicle, with department and product-line context, for a detail request; the fields
 * are public and have plain accessors.
 */
package com.app.bean.request;

import java.io.Serializable;

public class VehicleDetailRequest implements Serializable {

    /**
     * Primitive int, so it reads 0 when unset, while productLine and deptId read null.
     */
    public int vehicleId; // 车辆ID

    public Integer productLine;

    public Integer deptId;

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

}

package com.norsalor.manage.car.http;

import java.io.Serializable;

/**
 * Request body for VehiclesModel: the series of one brand in a department.
 */
public class VehiclesRequest implements Serializable {
    /**
     * Boxed, so an unset id stays null rather than 0.
     */
    public Long deptId;
    public Long brandId;
}

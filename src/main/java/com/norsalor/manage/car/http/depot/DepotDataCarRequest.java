/*
 * Request data for DepotDataCarModel; storeWarehouseId is an Integer, unlike the Long ids
 * elsewhere.
 */
package com.norsalor.manage.car.http.depot;

import java.io.Serializable;

public class DepotDataCarRequest implements Serializable {
    public Integer storeWarehouseId;
}

/*
 * Posts the inventory-kinds request: prepare() sets the endpoint URL and takes the body from the
 * second element of the request pair. Replies are parsed into VehicleInventoryKindsResolver.
 */
package com.app.inventory.detail.http.inventorykinds;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleInventoryKindsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleInventoryTypeUrl());
        // The second element of the request pair must be a VehicleInventoryKindsRequest, or this
        // cast throws.
        setParam((VehicleInventoryKindsRequest) getRequest().getSecond());
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleInventoryKindsResolver.class;
    }
}

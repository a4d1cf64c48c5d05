/*
 * Defines the detail call. prepare sets the detail endpoint and passes the body, which must be a
 * VehicleInventoryDetailRequest or the cast throws. Responses are parsed into
 * VehicleInventoryDetailResolver.
 */
package com.app.inventory.detail.http.inventorydetail;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 车辆盘点明细请求Model
 */
public class VehicleInventoryDetailModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleInventoryDetailUrl());
        setParam((VehicleInventoryDetailRequest)getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return VehicleInventoryDetailResolver.class;
    }

}

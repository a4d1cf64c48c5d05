/*
 * Posts the InventoryManageRequest held in the request pair's second element to the vehicle
 * inventory list URL, and parses the reply as InventoryManageResolver.
 */
package com.app.inventory.manage.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class InventoryManageModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getVehicleInventoryListUrl());
        setParam((InventoryManageRequest) getRequest().getSecond());
    }

    @Override
    protected Class getParseModelClass() {
        return InventoryManageResolver.class;
    }
}

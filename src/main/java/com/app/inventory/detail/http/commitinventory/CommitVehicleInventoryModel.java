/*
 * Defines the submit call for an inventory result. prepare sets the endpoint and passes the body
 * as parameters, and responses are parsed into CommitVehicleInventoryResolver.
 */
package com.app.inventory.detail.http.commitinventory;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 上传车辆盘点信息
 */
public class CommitVehicleInventoryModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.addVehicleInventoryUrl());
        // The body must be a CommitVehicleInventoryRequest, or this cast throws.
        setParam((CommitVehicleInventoryRequest)getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return CommitVehicleInventoryResolver.class;
    }

}

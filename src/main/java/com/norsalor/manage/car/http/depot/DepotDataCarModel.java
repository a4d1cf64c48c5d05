/*
 * Configures a request to ApiUrls.findAreaWarehouseListUrl with DepotDataCarRequest data (other
 * data fails the cast), naming DepotDataCarResolver as parse class.
 */
package com.norsalor.manage.car.http.depot;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DepotDataCarModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.findAreaWarehouseListUrl());
        setParam((DepotDataCarRequest) getRequest().getData());
    }

    @Override
    protected Class<?> getParseModelClass() {
        return DepotDataCarResolver.class;
    }
}

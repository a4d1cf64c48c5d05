/*
 * Fetches one inventory detail. prepare targets the detail URL and sends the body, which must be a
 * SalesInventoryDetailRequest or the cast throws; replies parse into SalesInventoryDetailResolver.
 */
package com.norsalor.manage.inventory.http.getinventorydetail;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SalesInventoryDetailModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getInventoryDetailUrl());
        setParam((SalesInventoryDetailRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return SalesInventoryDetailResolver.class;
    }
}

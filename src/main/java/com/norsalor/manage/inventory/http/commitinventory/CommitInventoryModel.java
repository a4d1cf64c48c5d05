/*
 * Posts an inventory submission. prepare targets the submit-detail URL and sends the request body
 * as the parameter, which must be a SalesInventoryRequest or the cast throws ClassCastException;
 * replies parse into SalesInventoryResolver.
 */
package com.norsalor.manage.inventory.http.commitinventory;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CommitInventoryModel extends HttpPostModel{

    @Override
    protected void prepare() {
        setUri(ApiUrls.submitInventoryDetailUrl());
        setParam((SalesInventoryRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return SalesInventoryResolver.class;
    }
}

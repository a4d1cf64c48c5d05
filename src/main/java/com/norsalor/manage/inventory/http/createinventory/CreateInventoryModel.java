/*
 * Creates an inventory. prepare targets the create URL and sends the body, which must be a
 * CreateInventoryRequest or the cast throws; replies parse into CreateInventoryResolver.
 */
package com.norsalor.manage.inventory.http.createinventory;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreateInventoryModel extends HttpPostModel{

    @Override
    protected void prepare() {
        setUri(ApiUrls.createInventoryUrl());
        setParam((CreateInventoryRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return CreateInventoryResolver.class;
    }
}

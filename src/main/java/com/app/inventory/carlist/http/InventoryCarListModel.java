/*
 * Posts an InventoryCarListRequest to the vehicle inventory info URL and parses the reply into an
 * InventoryCarListResolver for the car list.
 */
package com.app.inventory.carlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class InventoryCarListModel extends HttpPostModel
{
    @Override
    protected void prepare()
    {
        setUri(ApiUrls.getVehicleInventoryInfoUrl());
        setParam((InventoryCarListRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass()
    {
        return InventoryCarListResolver.class;
    }
}

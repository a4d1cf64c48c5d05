/*
 * Posts an InventoryCarListCompletedRequest to the finish-inventory-task URL and parses the reply
 * into an InventoryCarListCompletedResolver.
 */
package com.app.inventory.carlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 盘点完成
 */
public class InventoryCarListCompletedModel extends HttpPostModel
{
    @Override
    protected void prepare()
    {
        setUri(ApiUrls.getFinishInventoryTaskUrl());
        setParam((InventoryCarListCompletedRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass()
    {
        return InventoryCarListCompletedResolver.class;
    }
}

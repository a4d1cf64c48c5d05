/*
 * Network model that posts a CreateInventoryRequest body to VrmsUrls.createInventoryItemUrl and
 * parses the reply with CreateInventoryListResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.CreateInventoryRequest;
import com.evvoto.inventory.http.resolver.CreateInventoryListResolver;

/**
 * 
 * 创建盘点请求
 */
public class CreateInventoryListModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.createInventoryItemUrl());
        // The request body must be a CreateInventoryRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((CreateInventoryRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return CreateInventoryListResolver.class;
    }

}

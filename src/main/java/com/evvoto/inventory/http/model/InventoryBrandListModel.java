/*
 * Network model that posts an InventoryBrankRequest body to VrmsUrls.getBrandListUrl and parses
 * the reply with InventoryBrandListResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.InventoryBrankRequest;
import com.evvoto.inventory.http.resolver.InventoryBrandListResolver;

/**
 * 
 * 
 * 获取品牌列表请求
 */
public class InventoryBrandListModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getBrandListUrl());
        // The request body must be an InventoryBrankRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((InventoryBrankRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return InventoryBrandListResolver.class;
    }

}

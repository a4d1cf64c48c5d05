/*
 * Network model that posts a HaveInventoryDetailRequest body to VrmsUrls.getHasInventoryDetailUrl
 * and parses the reply with HaveInventoryDetailResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.HaveInventoryDetailRequest;
import com.evvoto.inventory.http.resolver.HaveInventoryDetailResolver;

/**
 * 
 * 获取已盘点明细请求
 */
public class HaveInventoryDetailModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getHasInventoryDetailUrl());
        // The request body must be a HaveInventoryDetailRequest; any other type makes this cast
        // throw ClassCastException.
        setParam((HaveInventoryDetailRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return HaveInventoryDetailResolver.class;
    }

}

/*
 * Network model that posts a CommitInventoryDetailRequest body to VrmsUrls.putInventoryItemUrl and
 * parses the reply with CommitInventoryDetailResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.CommitInventoryDetailRequest;
import com.evvoto.inventory.http.resolver.CommitInventoryDetailResolver;

/**
 * 
 * 提交盘点明细请求
 */
public class CommitInventoryDetailModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.putInventoryItemUrl());
        // The request body must be a CommitInventoryDetailRequest; any other type makes this cast
        // throw ClassCastException.
        setParam((CommitInventoryDetailRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return CommitInventoryDetailResolver.class;
    }

}

/*
 * Network model that posts a ShelvesRequest body to VrmsUrls.getPositionUrl and parses the reply
 * with ShevesResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.ShelvesRequest;
import com.evvoto.inventory.http.resolver.ShevesResolver;

/**
 * 
 * 获取货架列表请求
 */
public class ShelvesModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getPositionUrl());
        // The request body must be a ShelvesRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((ShelvesRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return ShevesResolver.class;
    }
}

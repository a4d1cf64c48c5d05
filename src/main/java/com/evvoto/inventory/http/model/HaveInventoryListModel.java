/*
 * Network model that posts a HaveInventoryRequest body to VrmsUrls.getInventorySheetListUrl and
 * parses the reply with HaveInventoryListResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.HaveInventoryRequest;
import com.evvoto.inventory.http.resolver.HaveInventoryListResolver;

/**
 * 
 * 已盘点列表请求
 */
public class HaveInventoryListModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getInventorySheetListUrl());
        // The request body must be a HaveInventoryRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((HaveInventoryRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return HaveInventoryListResolver.class;
    }

}

/*
 * Network model that posts an InventoryDetailRequest body to VrmsUrls.getInventoryItemDetailUrl
 * and parses the reply with InventoryDetailResolver. It also overrides finalize so that
 * ResultMessageUtil.clearFields runs on the instance when it is finalized.
 */
package com.evvoto.inventory.http.model;

import com.app.util.ResultMessageUtil;
import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.InventoryDetailRequest;
import com.evvoto.inventory.http.resolver.InventoryDetailResolver;

/**
 * 
 * 获取商品详情信息请求
 */
public class InventoryDetailModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getInventoryItemDetailUrl());
        // The request body must be an InventoryDetailRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((InventoryDetailRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return InventoryDetailResolver.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Runs only when the garbage collector finalizes this object, after the superclass
        // finalizer, and passes this instance with its exact class.
        ResultMessageUtil.clearFields(this, InventoryDetailModel.class);
    }
}

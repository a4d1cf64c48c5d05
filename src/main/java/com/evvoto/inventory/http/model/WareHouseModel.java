/*
 * Network model that posts a WareHourseRequest body to VrmsUrls.getStoreHouseUrl and parses the
 * reply with WareHourseResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.WareHourseRequest;
import com.evvoto.inventory.http.resolver.WareHourseResolver;

public class WareHouseModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getStoreHouseUrl());
        // The request body must be a WareHourseRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((WareHourseRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return WareHourseResolver.class;
    }
}

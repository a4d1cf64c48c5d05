/*
 * Posts a DistributorStatusRequest to the distributor status list URL and names
 * DistributorStatusResolver as the class for the reply, whose payload is a list.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DistributorStatusModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorStatusListUrl());
        setParam((DistributorStatusRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorStatusResolver.class;
    }
}

/*
 * Posts a DistributorInfoRequest to the distributor basic-info URL and names
 * DistributorInfoResolver for the reply; the cast in prepare needs request data of that type.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DistributorInfoModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorBasicInfoUrl());
        setParam((DistributorInfoRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorInfoResolver.class;
    }
}

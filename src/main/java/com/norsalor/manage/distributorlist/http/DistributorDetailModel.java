/*
 * Posts a DistributorDetailRequest to the distributor-info-by-id URL and names
 * DistributorDetailResolver for the reply; request data of any other type fails the cast in
 * prepare.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DistributorDetailModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorInfoByIdUrl());
        setParam((DistributorDetailRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorDetailResolver.class;
    }
}

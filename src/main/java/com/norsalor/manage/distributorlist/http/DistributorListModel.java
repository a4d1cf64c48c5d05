/*
 * Posts a DistributorListRequest of search, paging and filter fields to the distributor list URL,
 * naming DistributorListResolver for the reply.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DistributorListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorListUrl());
        setParam((DistributorListRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorListResolver.class;
    }
}

/*
 * Binds the banks-by-department endpoint and a BanksRequest parameter, and names BanksResolver for
 * parsing the reply.
 */
package com.app.http;

import com.app.bean.request.BanksRequest;
import com.app.bean.resolver.BanksResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class BanksModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getBanksByDeptIdUrl());
        // A second request element that is not a BanksRequest throws ClassCastException here.
        setParam(((BanksRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return BanksResolver.class;
    }
}

/*
 * Sets the app brand list URI and BrandListRequest parameter, naming BrandListResolver as the
 * reply's parse class.
 */
package com.app.http;

import com.app.bean.request.BrandListRequest;
import com.app.bean.resolver.BrandListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class BrandListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getAppBrandListUrl());
        // Casting fails if the request's second element is another type.
        setParam(((BrandListRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return BrandListResolver.class;
    }

}

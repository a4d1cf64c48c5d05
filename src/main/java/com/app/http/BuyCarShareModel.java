/*
 * Configures the add-buy-car-share endpoint with a BuyCarShareRequest parameter, and
 * BuyCarShareResolver is named for the reply.
 */
package com.app.http;

import com.app.bean.request.BuyCarShareRequest;
import com.app.bean.resolver.BuyCarShareResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class BuyCarShareModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getAddBuyCarShareUrl());
        // Only the request's second element becomes the parameter, and it must be a
        // BuyCarShareRequest.
        setParam(((BuyCarShareRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return BuyCarShareResolver.class;
    }
}

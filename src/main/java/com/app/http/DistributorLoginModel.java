/*
 * Binds the getLoginUrlAlt endpoint to a DistributorLoginRequest parameter and parses replies with
 * DistributorLoginResolver.
 */
package com.app.http;

import com.app.bean.request.DistributorLoginRequest;
import com.app.bean.resolver.DistributorLoginResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DistributorLoginModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getLoginUrlAlt());
        // A request of any other type in the second slot throws ClassCastException.
        setParam(((DistributorLoginRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorLoginResolver.class;
    }


}

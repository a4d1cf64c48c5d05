/*
 * Configures the member detail endpoint with a CustomerDetailRequest parameter and names
 * CustomerDetailResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.CustomerDetailRequest;
import com.app.bean.resolver.CustomerDetailResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CustomerDetailModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getMemberDetailUrl());
        // A request of another type in the second slot throws ClassCastException.
        setParam(((CustomerDetailRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return CustomerDetailResolver.class;
    }
}

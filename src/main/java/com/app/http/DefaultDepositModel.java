/*
 * Sets the default deposit endpoint and a DefaultDepositRequest parameter, naming
 * DefaultDepositResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.DefaultDepositRequest;
import com.app.bean.resolver.DefaultDepositResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DefaultDepositModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDefaultDepositUrl());
        // The cast fails with ClassCastException if the request holds another type.
        setParam(((DefaultDepositRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return DefaultDepositResolver.class;
    }
}

/*
 * Posts LoanSchemeRequest data to the plan endpoint and parses the reply as LoanSchemeResolver;
 * any other request data type fails at the cast in prepare.
 */
package com.app.http;

import com.app.bean.request.LoanSchemeRequest;
import com.app.bean.resolver.LoanSchemeResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LoanSchemeModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getFinPlanUrl());
        setParam((LoanSchemeRequest)getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return LoanSchemeResolver.class;
    }
}

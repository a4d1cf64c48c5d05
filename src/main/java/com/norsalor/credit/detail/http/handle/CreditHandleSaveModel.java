/*
 * Posts the save request. prepare sets the save URL and passes the data, which must be a
 * CreditHandleRequest or the cast throws, and CreditHandleResolver parses the reply.
 */
package com.norsalor.credit.detail.http.handle;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreditHandleSaveModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.saveDistributorCreditUrl());
        setParam((CreditHandleRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return CreditHandleResolver.class;
    }
}

/*
 * Posts the submit request. It is identical to the save model except for the URL. The data must be
 * a CreditHandleRequest, and CreditHandleResolver parses the reply.
 */
package com.norsalor.credit.detail.http.handle;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreditHandleSubmitModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.editDistributorCreditUrl());
        setParam((CreditHandleRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return CreditHandleResolver.class;
    }
}

/*
 * Posts a credit-detail request. prepare sets the detail URL and passes the request data, which
 * must be a CreditDetailRequest or the cast throws. CreditDetailResolver is the parse class.
 */
package com.norsalor.credit.detail.http.detail;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreditDetailModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getDistributorCreditDetailUrl());
        setParam((CreditDetailRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return CreditDetailResolver.class;
    }
}

/*
 * Builds a POST to the finance-products URL from the FinanceInfoRequest held in the request's
 * param, and parses the reply with FinanceInfoResolver.
 */
package com.norsalor.orders.detail.finance.http.info;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class FinanceInfoModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getFinanceProductsUrl());
        setParam((FinanceInfoRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass() {
        return FinanceInfoResolver.class;
    }
}

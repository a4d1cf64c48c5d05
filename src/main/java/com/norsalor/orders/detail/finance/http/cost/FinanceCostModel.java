/*
 * Builds a POST to the finance-price URL from the FinanceCostRequest held in the request's param,
 * and parses the reply with FinanceCostResolver.
 */
package com.norsalor.orders.detail.finance.http.cost;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class FinanceCostModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getFinancePriceUrl());
        setParam((FinanceCostRequest) getRequest().getParam());
    }

    @Override
    protected Class getParseModelClass() {
        return FinanceCostResolver.class;
    }
}

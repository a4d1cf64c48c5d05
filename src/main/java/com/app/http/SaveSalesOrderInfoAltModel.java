/*
 * Posts SaveSalesOrderInfoRequest data to the save-sales-order-info endpoint and parses the reply
 * as SaveSalesOrderInfoResolver; SaveSalesOrderInfoModel shares both types but posts to the
 * change-order endpoint.
 */
package com.app.http;

import com.app.bean.request.SaveSalesOrderInfoRequest;
import com.app.bean.resolver.SaveSalesOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SaveSalesOrderInfoAltModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getSaveSalesOrderInfoUrl());
        setParam((SaveSalesOrderInfoRequest)getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return SaveSalesOrderInfoResolver.class;
    }
}

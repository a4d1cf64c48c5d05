/*
 * Posts SaveSalesOrderInfoRequest data to the change-order-info endpoint and parses the reply as
 * SaveSalesOrderInfoResolver; the Alt model shares both types with a different URI.
 */
package com.app.http;

import com.app.bean.request.SaveSalesOrderInfoRequest;
import com.app.bean.resolver.SaveSalesOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SaveSalesOrderInfoModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getChangeOrderInfoUrl());
        setParam((SaveSalesOrderInfoRequest)getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return SaveSalesOrderInfoResolver.class;
    }
}

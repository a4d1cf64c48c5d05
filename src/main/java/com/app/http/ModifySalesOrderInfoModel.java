/*
 * Posts SaveSalesOrderInfoRequest data to the modify-sales-order endpoint and parses the reply as
 * ModifySalesOrderInfoResolver; the save-order models take the same request type, with their own
 * URIs and resolver.
 */
package com.app.http;

import com.app.bean.request.SaveSalesOrderInfoRequest;
import com.app.bean.resolver.ModifySalesOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ModifySalesOrderInfoModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getModifySalesOrderInfoUrl());
        setParam((SaveSalesOrderInfoRequest)getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return ModifySalesOrderInfoResolver.class;
    }
}

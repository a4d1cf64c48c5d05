/*
 * Posts ReservationRequest data to the modify-subscribe-order endpoint and parses the reply as
 * ModifySubscribeOrderInfoResolver; submitting a reservation uses the same request type under
 * another URI.
 */
package com.app.http;

import com.app.bean.request.ReservationRequest;
import com.app.bean.resolver.ModifySubscribeOrderInfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ModifySubscribeOrderInfoModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getModifySubscribeOrderInfoUrl());
        setParam((ReservationRequest)getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return ModifySubscribeOrderInfoResolver.class;
    }
}

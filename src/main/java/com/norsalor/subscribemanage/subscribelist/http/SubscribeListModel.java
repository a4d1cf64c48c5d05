/*
 * Posts the appointment list query: it takes its URL from ApiUrls and its body from the request,
 * and the answer is parsed into SubscribeListResolver.
 */
package com.norsalor.subscribemanage.subscribelist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 预约需求单列表 model
 */
public class SubscribeListModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getAppointmentVehicleListUrl());
        // The second element of the request must be a SubscribeListRequest, or this cast throws
        // ClassCastException.
        setParam((SubscribeListRequest) getRequest().getSecond());
    }

    @Override
    protected Class getParseModelClass() {
        return SubscribeListResolver.class;
    }
}

/*
 * Posts the ScheduleNumRequest, taken from the second element of the request pair, to the manager
 * task info URL, and names ScheduleNumResolver as the class its reply is parsed into.
 */
package com.norsalor.homepage.fragment.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 请求任务数量 model
 */
public class ScheduleNumModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getManagerTaskInfoUrl());

        ScheduleNumRequest request = (ScheduleNumRequest) getRequest().getSecond();
        setParam(request);
    }


    @Override
    protected Class getParseModelClass() {
        return ScheduleNumResolver.class;
    }

}

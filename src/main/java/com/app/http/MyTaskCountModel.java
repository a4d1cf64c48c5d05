/*
 * Posts MyTaskCountRequest data to the task-count endpoint and parses the reply as
 * MyTaskCountResolver; prepare needs request data of that type.
 */
package com.app.http;

import com.app.bean.request.MyTaskCountRequest;
import com.app.bean.resolver.MyTaskCountResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class MyTaskCountModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getMyTaskCountUrl());
        setParam((MyTaskCountRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return MyTaskCountResolver.class;
    }

}

/*
 * Posts a DistributorReceptionTypeRequest to the track-type list endpoint and parses the reply as
 * a DistributorReceptionTypeResolver of type options.
 */
package com.norsalor.manage.followup.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 获取接待类型ListModel
 */
public class DistributorReceptionTypeModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getTrackTypeListUrl());
        setParam((DistributorReceptionTypeRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return DistributorReceptionTypeResolver.class;
    }
}

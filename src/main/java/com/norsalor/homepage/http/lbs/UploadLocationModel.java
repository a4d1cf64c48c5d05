/*
 * Posts the UploadLocationRequest carried in the request data to the save-location-record URL, and
 * parses the reply as an UploadLocationResolver.
 */
package com.norsalor.homepage.http.lbs;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class UploadLocationModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.saveLocationRecordUrl());
        setParam((UploadLocationRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return UploadLocationResolver.class;
    }
}

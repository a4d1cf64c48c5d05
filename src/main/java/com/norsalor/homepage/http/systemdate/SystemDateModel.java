/*
 * Posts a SystemDateRequest to the track-date-list URL and parses the reply into a
 * SystemDateResolver, whose list holds SystemDateBean entries.
 */
package com.norsalor.homepage.http.systemdate;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SystemDateModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getTrackDateListUrl());
        setParam((SystemDateRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return SystemDateResolver.class;
    }
}

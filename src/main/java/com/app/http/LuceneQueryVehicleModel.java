/*
 * Posts LuceneQuerVehicleRequest data to the vehicle query endpoint and parses the reply as
 * LuceneQueryVehicleResolver.
 */
package com.app.http;

import com.app.bean.request.LuceneQuerVehicleRequest;
import com.app.bean.resolver.LuceneQueryVehicleResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class LuceneQueryVehicleModel extends HttpPostModel{
    @Override
    protected void prepare() {
        // Base preparation runs first; the URI and param set after it are this class's own.
        super.prepare();
        setUri(ApiUrls.getLuceneQueryVehicleUrl());
        setParam((LuceneQuerVehicleRequest) this.getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return LuceneQueryVehicleResolver.class;
    }
}

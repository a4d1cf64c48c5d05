/*
 * Network model that posts a CarSeriesListRequest body to the car-series URL from VrmsUrls and
 * parses the reply with CarSeriesResolver.
 */
package com.evvoto.inventory.http.model;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;
import com.evvoto.inventory.http.request.CarSeriesListRequest;
import com.evvoto.inventory.http.resolver.CarSeriesResolver;

public class CarSeriesModel extends HttpPostModel {

    /*
     * (non-Javadoc)
     * @see com.framework.model.impl.HttpModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getCarSeriesUrl());
        // The request body must be a CarSeriesListRequest; any other type makes this cast throw
        // ClassCastException.
        setParam((CarSeriesListRequest) getRequest().getBody());
    }

    /*
     * (non-Javadoc)
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return CarSeriesResolver.class;
    }

}

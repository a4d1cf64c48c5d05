/*
 * Configures a request to ApiUrls.getBrandsAndSeriesUrl with BrandRequest data (other data fails
 * the cast), naming BrandCarsResolver as parse class.
 */
package com.norsalor.manage.car.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class BrandCarsModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getBrandsAndSeriesUrl());
        setParam((BrandRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return BrandCarsResolver.class;
    }
}

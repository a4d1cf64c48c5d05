/*
 * Posts the province, city and district lookup. prepare takes the endpoint from ApiUrls and uses
 * the second item of the request as the parameters. The reply is parsed into
 * DistributorPickCityResolver.
 */
package com.norsalor.manage.address.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 商户选择省市区接口Model
 */
public class DistributorPickCityModel extends HttpPostModel {

    /**
     * @see com.framework.model.impl.HttpPostModel#prepare()
     */
    @Override
    protected void prepare() {
        setUri(ApiUrls.getProvinceCityDistrictUrl());
        // The second item of the request must be a DistributorPickCityRequest, or this cast fails.
        setParam((DistributorPickCityRequest) getRequest().getSecond());
    }

    /**
     * @see com.framework.model.impl.HttpPostModel#onAfterExecute()
     */
    @Override
    protected void onAfterExecute() {
        if(getResponse().isError()){

        }
    }

    /**
     * @see com.framework.model.impl.HttpPostModel#getParseModelClass()
     */
    @Override
    protected Class getParseModelClass() {
        return DistributorPickCityResolver.class;
    }

}

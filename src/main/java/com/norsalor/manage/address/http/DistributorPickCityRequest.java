/*
 * Carries no parameter fields. It is the object posted for the lookup and clears its fields
 * through ResultMessageUtil on finalization.
 */
package com.norsalor.manage.address.http;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

/**
 * 商户选择省市区接口请求request
 */
public class DistributorPickCityRequest implements Serializable {

    /**
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ResultMessageUtil
                .clearFields(this, DistributorPickCityRequest.class);
    }

}

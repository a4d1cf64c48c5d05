/*
 * Has no fields; its only member is a finalizer that hands itself to
 * ResultMessageUtil.clearFields.
 */
package com.app.bean.request;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class PickCityRequest implements Serializable {


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ResultMessageUtil.clearFields(this, PickCityRequest.class);
    }
}

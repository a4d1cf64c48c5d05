/*
 * Parsed reply of the lookup. re holds the provinces, each nesting its cities and their areas, and
 * is exposed through a plain getter and setter.
 */
package com.norsalor.manage.address.http;

import com.app.bean.resolver.BaseResolver;
import com.app.util.ResultMessageUtil;
import com.norsalor.manage.address.bean.DistributorPickcityProvinceEntity;

import java.util.ArrayList;

/**
 * 商户选择省市区接口response resolver
 */
public class DistributorPickCityResolver extends BaseResolver {

    /**
     * Has no initializer, so it stays null unless the parser or setRe fills it, and callers must
     * check it before iterating.
     */
    private ArrayList<DistributorPickcityProvinceEntity> re;

    public ArrayList<DistributorPickcityProvinceEntity> getRe() {
        return re;
    }

    public void setRe(ArrayList<DistributorPickcityProvinceEntity> re) {
        this.re = re;
    }

    /**
     * @see Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ResultMessageUtil.clearFields(this, DistributorPickCityResolver.class);
    }

}

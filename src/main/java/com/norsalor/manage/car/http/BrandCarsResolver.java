/*
 * Response for BrandCarsModel: re lists brands, each holding an id, a name and its series as
 * VehicleSimpleBean entries.
 */
package com.norsalor.manage.car.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.car.bean.VehicleSimpleBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandCarsResolver extends BaseResolver {
    public ArrayList<BrandBean> re;

    public class BrandBean implements Serializable {
        public Long id;
        public String name;
        public ArrayList<VehicleSimpleBean> series;
    }
}

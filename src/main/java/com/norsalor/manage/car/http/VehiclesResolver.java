/*
 * Response for VehiclesModel; re lists series, each only a seriesId and a seriesName.
 */
package com.norsalor.manage.car.http;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.ArrayList;

public class VehiclesResolver extends BaseResolver {
    public ArrayList<VehiclesBean> re;

    public class VehiclesBean implements Serializable {
        public Long seriesId;
        public String seriesName;
    }
}

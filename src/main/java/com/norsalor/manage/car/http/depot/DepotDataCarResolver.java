/*
 * Response for DepotDataCarModel; re lists DepartmentBean entries, each an Integer id and a name.
 */
package com.norsalor.manage.car.http.depot;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.ArrayList;

public class DepotDataCarResolver extends BaseResolver {
    public ArrayList<DepartmentBean> re;

    public class DepartmentBean implements Serializable {
        public Integer id;
        public String name;
    }
}

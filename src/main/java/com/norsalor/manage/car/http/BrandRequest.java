/*
 * Request data for BrandCarsModel, carrying a department id as public field or accessors.
 */
package com.norsalor.manage.car.http;

import java.io.Serializable;

public class BrandRequest implements Serializable {

    public Long deptId;

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}

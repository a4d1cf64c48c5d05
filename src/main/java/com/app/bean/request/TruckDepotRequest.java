/*
 * Carries a single department ID, boxed and null until set, with plain accessors.
 */
package com.app.bean.request;

import java.io.Serializable;

public class TruckDepotRequest implements Serializable {

    public Integer deptId;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

}

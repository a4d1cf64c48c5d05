/*
 * Request data for VehicleSearchModel: a frame number to search by and a department id, each
 * reachable as a public field or through its getter and setter.
 */
package com.norsalor.manage.car.http;

import java.io.Serializable;

public class VehicleSearchRequest implements Serializable {
    public String frameNo;
    public Long deptId;

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }
}

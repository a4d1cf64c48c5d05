/*
 * Carries a single boxed dataTypeId, null until set, with a plain getter and setter.
 */
package com.app.bean.request;

import java.io.Serializable;

public class OnBodyColorRequest implements Serializable {

    public Integer dataTypeId;

    public Integer getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(Integer dataTypeId) {
        this.dataTypeId = dataTypeId;
    }
}

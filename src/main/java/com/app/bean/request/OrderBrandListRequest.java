/*
 * Pairs a department ID with a product-line ID for a brand-list request; both are public boxed
 * Integers, null until set, with plain accessors.
 */
package com.app.bean.request;

import java.io.Serializable;

public class OrderBrandListRequest implements Serializable {

    public Integer deptId;

    public Integer productLine;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }
}

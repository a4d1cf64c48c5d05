/*
 * Carries three boxed Integer identifiers, a product line, a department and a model, as a
 * serializable request object whose plain getters and setters read and write the public fields
 * directly.
 */
package com.app.bean.request;

import java.io.Serializable;

public class ModelDetailRequest implements Serializable {

    public Integer productLine;

    public Integer deptId;

    public Integer modelId;

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }
}

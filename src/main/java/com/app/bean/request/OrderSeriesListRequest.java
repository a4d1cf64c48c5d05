/*
 * Carries a department ID, a product-line ID and a String brand ID for a series-list request. The
 * fields are private and reached only through the accessors or the brand-only constructor. Its
 * finalizer passes the instance and its class to ResultMessageUtil.clearFields.
 */
package com.app.bean.request;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class OrderSeriesListRequest implements Serializable {

    private Integer deptId; // 门店ID

    private Integer productLine; // 产品业务线ID

    private String brandId; // 品牌ID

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

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * Sets only brandId; deptId and productLine stay null until their setters run.
     */
    public OrderSeriesListRequest(String brandId) {
        super();
        this.brandId = brandId;
    }

    public OrderSeriesListRequest() {
        super();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ResultMessageUtil.clearFields(this, OrderSeriesListRequest.class);
    }
}

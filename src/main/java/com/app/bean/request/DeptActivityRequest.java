/*
 * Carries the parameters for looking up store activities: order channel and type, model, deposit
 * and limit amounts, registration date, product line, store and status.
 */
package com.app.bean.request;

import java.io.Serializable;

public class DeptActivityRequest implements Serializable
{
    /**
     * Primitive ints, so both read 0 until set.
     */
    public int orderChannel;
    public int orderType;
    public Integer modelId;
    /**
     * earnestMoney and orderLimit have no getters or setters and are reached only through the
     * public fields; both are null until assigned.
     */
    public Double earnestMoney;
    public Double orderLimit;
    public String registerDate;
    public Integer productLine;
    public Integer deptId;
    /**
     * Null until set; getStatus returns it unchanged.
     */
    public Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(int orderChannel) {
        this.orderChannel = orderChannel;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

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
}

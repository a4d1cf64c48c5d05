/*
 * Carries the inputs for building finance plans with details: store, vehicle model, price,
 * promotion and discount amounts, registration date, purchase-tax choice and amount, channel and
 * purchase intent. Its fields match LoanSchemeRequest one for one, and each getter and setter
 * stores or returns its value unchanged.
 */
package com.app.bean.request;

import java.io.Serializable;

public class FinPlanWithDetailRequest implements Serializable
{

    public long deptId;//门店id
    public long vehicleModelId;//车型id
    public double vehiclePrice;//车价（不含车型加续）
    public double promotionAmt;//促销金额
    /**
     * The only numeric wrapper field: discountAmt may be null, while the other amounts default to
     * 0.0.
     */
    public Double discountAmt;//特价金额
    public String registerDate;  //上牌日期
    /**
     * Primitive int, so an unset choice reads 0.
     */
    public int purchaseTaxIsLoaned;//购置税是否贷款
    public double purchaseTax;  //购置税
    public int channelType;   //购车类型
    public int processType;//客户购车意向

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public double getVehiclePrice() {
        return vehiclePrice;
    }

    public void setVehiclePrice(double vehiclePrice) {
        this.vehiclePrice = vehiclePrice;
    }

    public double getPromotionAmt() {
        return promotionAmt;
    }

    public void setPromotionAmt(double promotionAmt) {
        this.promotionAmt = promotionAmt;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public int getPurchaseTaxIsLoaned() {
        return purchaseTaxIsLoaned;
    }

    public void setPurchaseTaxIsLoaned(int purchaseTaxIsLoaned) {
        this.purchaseTaxIsLoaned = purchaseTaxIsLoaned;
    }

    public double getPurchaseTax() {
        return purchaseTax;
    }

    public void setPurchaseTax(double purchaseTax) {
        this.purchaseTax = purchaseTax;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    /**
     * May return null; unboxing it into a double, or passing it to
     * FinPlanDetailRequest.setDiscountAmt, then throws NullPointerException.
     */
    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }
}

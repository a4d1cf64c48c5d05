/*
 * Carries the inputs for one finance-plan detail. It repeats the store, vehicle, price, discount
 * and tax fields of LoanSchemeRequest and adds the promotion id and the selected product, scheme,
 * down-payment ratio and term. All fields are public, with getter and setter pairs and no
 * validation. Only registerDate and promotionId can be null; every other field is primitive and
 * defaults to 0 or 0.0.
 */
package com.app.bean.request;

import java.io.Serializable;

public class FinPlanDetailRequest implements Serializable
{

    public long deptId;//门店id
    public long vehicleModelId;//车型id
    public double vehiclePrice;//车价（不含车型加续）
    public double promotionAmt;//促销金额
    /**
     * A primitive double here, whereas LoanSchemeRequest and FinPlanWithDetailRequest use Double;
     * passing a null Double from those into setDiscountAmt throws NullPointerException on
     * unboxing.
     */
    public double discountAmt;//特价金额
    public String registerDate;  //上牌日期
    public int purchaseTaxIsLoaned;//购置税是否贷款
    public double purchaseTax;//购置税
    public int channelType; //购车类型
    public Long promotionId; //促销活动id
    public int processType;//客户购车意向

    /**
     * productId, schemeId and termId are primitive longs, so an unselected id reads 0.
     */
    public long productId;//产品id
    public long schemeId;//方案id
    public int downPaymentRatio;//首付比例
    /**
     * termId and term are stored separately; setting one does not change the other.
     */
    public long termId;//期数id
    public int term;//期数

    /**
     * Returns null until set; it is the only wrapper-typed getter in this class.
     */
    public Long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Long promotionId) {
        this.promotionId = promotionId;
    }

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

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getDownPaymentRatio() {
        return downPaymentRatio;
    }

    public void setDownPaymentRatio(int downPaymentRatio) {
        this.downPaymentRatio = downPaymentRatio;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }
}

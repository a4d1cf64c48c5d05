/*
 * Bundles the inputs for an installment calculation: first-payment ratio, sale price, term count,
 * vehicle tax, the strage amount and a promotion amount. All are public boxed fields with plain
 * accessors and no validation.
 */
package com.app.bean.request;

import java.io.Serializable;

public class StagingCalculationRequest implements Serializable {

    /**
     * An Integer, so a ratio like the example 20 is stored as a whole number; fractional values
     * such as 0.2 can't be represented.
     */
    public Integer firstRate; // 首付比例: 20
    /**
     * A Double here, while the order requests use BigDecimal for sellPrice; moving a price between
     * them needs an explicit conversion.
     */
    public Double salesPrice; // 销售价格: 105000.00
    public Integer monthy; // 期数: 24
    public Integer vehicleTax;
    public Integer strage;
    public Double promotionAmount;


    public Integer getStrage() {
        return strage;
    }

    public void setStrage(Integer strage) {
        this.strage = strage;
    }

    public Integer getVehicleTax() {
        return vehicleTax;
    }

    public Double getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(Double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setVehicleTax(Integer vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public Integer getFirstRate() {
        return firstRate;
    }

    public void setFirstRate(Integer firstRate) {
        this.firstRate = firstRate;
    }

    public Double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(Double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public Integer getMonthy() {
        return monthy;
    }

    public void setMonthy(Integer monthy) {
        this.monthy = monthy;
    }
}

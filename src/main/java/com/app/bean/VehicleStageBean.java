/*
 * Holds one installment option as Strings: down payment amount and ratio, monthly payment and
 * term, through plain getters and setters.
 */
package com.app.bean;

import java.io.Serializable;

public class VehicleStageBean implements Serializable
{
    /**
     * No value is parsed or checked, so numbers stay in whatever text form the caller supplied.
     */
    private String firstMoney;//首付额
    private String firstRate;//首付比例
    private String monthMoney;//月供
    private String monthy;//期限

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    public void setFirstRate(String firstRate) {
        this.firstRate = firstRate;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public void setMonthy(String monthy) {
        this.monthy = monthy;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public String getFirstRate() {
        return firstRate;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public String getMonthy() {
        return monthy;
    }
}

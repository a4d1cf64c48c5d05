/*
 * Carries the result figures of an instalment calculation: rate, monthly payment, principal, fee,
 * down payments, deposit, product line and vehicle tax.
 */
package com.app.bean;

import java.io.Serializable;

public class StagingCalculationVO implements Serializable {
    public String monthRate;//月利率
    // 月供
    public String monthMoney;
    // 产品线
    public Integer productLine;
    // 产品线名称
    public String productLineName;
    // 贷款本金
    public String principalMoney;
    // 服务费
    public String fee;
    // 总计首付款
    public String firstMoneyTotal;
    public String firstMoney;
    // 订金
    public String earnestMoney;
    // 车船使用税
    public Integer vehicleTax;
}

/*
 * Cost breakdown returned for one distributor order: handling, GPS and management fees, down
 * payment and loan amount.
 */
package com.norsalor.orders.detail.finance.http.cost;

import java.io.Serializable;

public class FinancePriceItemDTO implements Serializable {
    public String dealerOrderNo; // 分销订单号
    public Double handlingFee;// 行政办理费
    public Double gpsFee;// gps垫付费
    public Double managementFee;// 管理费
    public Double downPaymentAmount;// 首付款
    public Double loanAmount;// 融资额
}

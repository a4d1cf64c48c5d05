/*
 * Request body for pricing financing on one order from the chosen product, scheme, down-payment
 * and period ids, the sale price, the user and the finance city.
 */
package com.norsalor.orders.detail.finance.http.cost;

import java.io.Serializable;
import java.math.BigDecimal;

public class FinanceCostRequest implements Serializable {
    public String orderNo; // 分销订单号
    public Integer productId;// 产品Id
    public Integer schemeId;// 产品方案Id
    public Integer firstRateId;// 首付比例Id
    public Integer stageTimeId;//分期时间Id
    public BigDecimal salePrice;// 出售价
    public Long userId; // 当前用户Id
    public Long financeCityId; // 金融产品城市Id
}

/*
 * Reply for a finance-price call, carrying one FinancePriceItemDTO in re.
 */
package com.norsalor.orders.detail.finance.http.cost;

import com.app.bean.resolver.BaseResolver;

public class FinanceCostResolver extends BaseResolver {
    public FinancePriceItemDTO re; // 返回结果
}

/*
 * Reply for a finance-products call, carrying a DistributorFinanceProductsDto in re.
 */
package com.norsalor.orders.detail.finance.http.info;

import com.app.bean.resolver.BaseResolver;

public class FinanceInfoResolver extends BaseResolver {
    public DistributorFinanceProductsDto re; // 分销商分期授信查询返回对象
}

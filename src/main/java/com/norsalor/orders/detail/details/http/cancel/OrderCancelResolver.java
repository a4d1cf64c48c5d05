/*
 * Reply for a cancel call; re says whether the cancel worked.
 */
package com.norsalor.orders.detail.details.http.cancel;

import com.app.bean.resolver.BaseResolver;

public class OrderCancelResolver extends BaseResolver {
    public boolean re; // 订单是否取消成功
}

/*
 * Search response; re carries the result page, and status and msg come from BaseResolver.
 */
package com.norsalor.orders.detail.fragment.http;

import com.app.bean.resolver.BaseResolver;

public class OrderItemResolver extends BaseResolver {

    public OrderItemListBean re;

}

/*
 * Order-status response type that extends BaseResolver with a field re typed as a list of
 * OrderStatusBean.
 */
package com.norsalor.orders.detail.fragment.http.status;

import com.app.bean.resolver.BaseResolver;

import java.util.List;

public class OrderStatusResolver extends BaseResolver {
  public List<OrderStatusBean> re;
}

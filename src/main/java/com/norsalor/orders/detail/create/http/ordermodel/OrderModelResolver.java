/*
 * Parsed reply of the order-template call, with the template in re.
 */
package com.norsalor.orders.detail.create.http.ordermodel;

import com.app.bean.resolver.BaseResolver;

public class OrderModelResolver extends BaseResolver {
   public OrderModelBean re;
}

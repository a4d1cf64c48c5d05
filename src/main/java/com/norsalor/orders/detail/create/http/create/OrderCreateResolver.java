/*
 * Parsed order-creation reply, whose Boolean re field carries the result.
 */
package com.norsalor.orders.detail.create.http.create;

import com.app.bean.resolver.BaseResolver;

public class OrderCreateResolver extends BaseResolver {
    public Boolean re;
}

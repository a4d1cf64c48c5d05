/*
 * Detail reply wrapper whose re carries a SalesInventoryDetailBean.
 */
package com.norsalor.manage.inventory.http.getinventorydetail;

import com.app.bean.resolver.BaseResolver;

public class SalesInventoryDetailResolver extends BaseResolver {
    public SalesInventoryDetailBean re;
}

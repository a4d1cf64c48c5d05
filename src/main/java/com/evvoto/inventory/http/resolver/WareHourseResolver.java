/*
 * Holds the answer of command 2007, with the store's warehouses in re.
 */
package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.WareHouseBean;

/**
 * Answer of command 2007 warehouses.
 */
public class WareHourseResolver extends BaseResolver {
    public WareHouseBean re;
}

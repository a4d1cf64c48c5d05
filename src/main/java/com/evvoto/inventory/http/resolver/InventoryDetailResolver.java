/*
 * Holds the answer of command 2011, with the sheet's product lines in re.
 */
package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.InventoryDetailBean;

/**
 * Answer of command 2011 sheet lines.
 */
public class InventoryDetailResolver extends BaseResolver {
    public InventoryDetailBean re;
}

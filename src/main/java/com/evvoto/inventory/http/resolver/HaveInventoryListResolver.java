package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.InventoryListBean;

/**
 * Answer of command 2006 committed sheets page.
 */
public class HaveInventoryListResolver extends BaseResolver {
    /**
     * Answer body; read it only after checking the inherited status.
     */
    public InventoryListBean re;
}

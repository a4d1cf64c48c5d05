package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.HaveInventoryDetailBean;

/**
 * Answer of command 2010 committed sheet lines.
 */
public class HaveInventoryDetailResolver extends BaseResolver {
    /**
     * Answer body; read it only after checking the inherited status.
     */
    public HaveInventoryDetailBean re;
}

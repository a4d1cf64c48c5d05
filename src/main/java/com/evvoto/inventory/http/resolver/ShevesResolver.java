package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.ShelvesBean;

/**
 * Answer of command 2008 storage positions.
 */
public class ShevesResolver extends BaseResolver {
    /**
     * Answer body; read it only after checking the inherited status.
     */
    public ShelvesBean re;
}

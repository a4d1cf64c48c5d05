/*
 * Holds the answer of command 2009, with the created sheets in re.
 */
package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.CreateInventoryListBean;

/**
 * Answer of command 2009 created sheets.
 */
public class CreateInventoryListResolver extends BaseResolver {
    public CreateInventoryListBean re;
}

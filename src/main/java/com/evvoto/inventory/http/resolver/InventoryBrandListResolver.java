/*
 * Holds the answer of command 2004; the brands arrive one level down, as the brandList of the
 * nested object in re.
 */
package com.evvoto.inventory.http.resolver;

import com.app.bean.resolver.BaseResolver;
import com.evvoto.inventory.http.bean.InventoryBrandBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of command 2004 brand list.
 */
public class InventoryBrandListResolver extends BaseResolver {
    public InventoryBrandListItem re;

    public static class InventoryBrandListItem implements Serializable {
        public List<InventoryBrandBean> brandList;
    }
}

/*
 * Car-list reply. InventoryCarListFragment reads status and msg alongside re.
 */
package com.app.inventory.carlist.http;

import com.app.bean.resolver.BaseResolver;

public class InventoryCarListResolver extends BaseResolver
{
    public InventoryCarListRe re;
}

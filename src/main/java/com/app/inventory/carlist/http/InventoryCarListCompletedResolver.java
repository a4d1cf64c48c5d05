/*
 * Reply to finishing an inventory task. re carries the boolean result.
 */
package com.app.inventory.carlist.http;

import com.app.bean.resolver.BaseResolver;

public class InventoryCarListCompletedResolver extends BaseResolver
{
    public boolean re;
}

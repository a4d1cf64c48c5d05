/*
 * Response wrapper that adds the list content field re to BaseResolver.
 */
package com.app.inventory.manage.http;

import com.app.bean.resolver.BaseResolver;

public class InventoryManageResolver extends BaseResolver {
    public InventoryManageBean re;
}

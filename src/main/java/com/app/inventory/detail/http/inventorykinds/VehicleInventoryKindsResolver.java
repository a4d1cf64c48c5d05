/*
 * Parsed reply of the inventory-kinds request, with the kinds list carried in re.
 */
package com.app.inventory.detail.http.inventorykinds;

import com.app.bean.resolver.BaseResolver;

import java.util.List;

public class VehicleInventoryKindsResolver extends BaseResolver {
    public List<VehicleInventoryKindsBean> re;
}

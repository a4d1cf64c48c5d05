package com.app.inventory.detail.http.inventorykinds;

import java.io.Serializable;

/**
 * 盘点类型请求体: the user whose inventory types are listed.
 */
public class VehicleInventoryKindsRequest implements Serializable {
    /**
     * Boxed, so it stays null until set.
     */
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

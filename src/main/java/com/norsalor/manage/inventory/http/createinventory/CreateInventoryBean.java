/*
 * Payload of a create reply: the new inventory's id and code.
 */
package com.norsalor.manage.inventory.http.createinventory;

import java.io.Serializable;

public class CreateInventoryBean implements Serializable {
    public Long inventoryId; // 盘点单的id
    public Integer inventoryCode;

}

/*
 * Body naming the single inventory detail to fetch by id.
 */
package com.norsalor.manage.inventory.http.getinventorydetail;

import java.io.Serializable;

public class SalesInventoryDetailRequest implements Serializable {
    public Long inventoryDetailId;
}

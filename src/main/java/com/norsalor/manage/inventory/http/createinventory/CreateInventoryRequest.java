/*
 * Body for creating an inventory: distributor, creating user id and name.
 */
package com.norsalor.manage.inventory.http.createinventory;

import java.io.Serializable;

public class CreateInventoryRequest implements Serializable {
    public Long distributorId; // 经销商id
    public Long userId;
    public String userName; // 创建人姓名
}

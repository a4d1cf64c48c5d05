/*
 * Warehouses of the store, carried in the answer of command 2007.
 */
package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

public class WareHouseBean implements Serializable {
    public List<WareHouseItemBean> storehouseList;
}

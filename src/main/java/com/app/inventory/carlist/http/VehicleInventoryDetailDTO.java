/*
 * One page of vehicle rows, with total giving the full row count that paging is tested against.
 */
package com.app.inventory.carlist.http;

import java.io.Serializable;
import java.util.List;

public class VehicleInventoryDetailDTO implements Serializable
{
    public int total;

    public List<VehicleInventoryDetailForAppDTO> list;
}

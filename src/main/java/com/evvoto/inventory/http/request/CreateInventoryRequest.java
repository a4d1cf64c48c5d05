package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Creates inventory sheets for the parts matching the filters (command 2009); null or empty
 * filters are not applied.
 */
public class CreateInventoryRequest implements Serializable {
    /**
     * deptId picks the store; the remaining fields only narrow the parts.
     */
    public Long deptId;
    public Long brandId;
    public Long seriesId;
    public Long storehouseId;
    public String storehouseName;
    public String positionName;
    public String componentName;
    public String oemCode;
    public String supplierName;
}

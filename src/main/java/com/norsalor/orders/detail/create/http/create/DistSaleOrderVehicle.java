/*
 * Holds one vehicle of a sales order as plain public fields. OrderCreateRequest carries a list of
 * them, and OrderDetailActivity shows only the first one.
 */
package com.norsalor.orders.detail.create.http.create;

import java.io.Serializable;

public class DistSaleOrderVehicle implements Serializable{
    public Long did;
    public Long saleOrderId;
    public Long vehicleId;
    public Integer productLine;
    public Long modelId;
    public String modelName;
    public Double basePrice;
    public String frameNo;
    public String engineNo;
    public Integer setupStatus;
    public Double salePrice;
    public Long deptId;
    public String deptName;
    public String registerYear;
}

package com.app.bean;

import java.io.Serializable;

/**
 * Summary row for the order list; the field is named Id with a capital I, and any name-based
 * mapping must match that spelling.
 */
public class SalesOrderListItemBean implements Serializable {
    // id
    public Integer Id;
    // 订购编号
    public String salesOrderNo;
    // 订单时间
    public String salesOrderTime;
    // 会员名
    public String memberName;
    // 会员ID
    public Integer memberId;
    // 车系名
    public String seriesName;
    // 车系ID
    public Integer seriesId;
    // 车型名
    public String modelName;
    // 车型id
    public Integer modelId;
    // 品牌id
    public Integer brandId;
    // 品牌名
    public String brandName;
    // 车辆售价
    public Double finalSellPrice;
    // 车辆信息
    public VehicleDetailBean vehicleInfo;
    // 销售订单状态
    public Integer salesOrderStatus;
}

/*
 * One vehicle model row with brand, series and model names beside their string IDs; the shop price
 * is a string, while guide price and discount are nullable Doubles.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 车型：品牌、车系、车型名称，价格（元，字符串）和车型属性
 */
public class VehicleModeListBean implements Serializable {

    public String id; // 车型ID
    public String modelName; // 车型名称
    public String shortName; // 车型简称
    public String brandId; // 品牌ID
    public String brandName; // 品牌名称
    public String seriesId; // 车系ID
    public String seriesName; // 车系名称
    public String price; // 车城价（元）
    /**
     * Unlike price, which is in yuan, this is in ten-thousand yuan: 12.5 here matches a price of
     * 125000.
     */
    public Double guidePrice; // 指导价（万元）
    public Double discountAmt; // 优惠金额
    public String vehicleTax; // 购置税
    public String year; // 年款
    public String halfYear; // 半年风格类型
    public String serviceNature; // 服务性质
    public Integer serviceNatureId; // 服务性质Id

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public String getYear() {
        return year;
    }
}

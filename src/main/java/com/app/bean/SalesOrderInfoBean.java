/*
 * Holds one sales order as a flat set of public, serializable fields: customer identity and
 * address, vehicle brand, series, model and colours, financing and payment figures, gifts,
 * promotion and store data. Most amounts are kept as strings, while a few use Double or primitive
 * double, so callers must convert them before doing arithmetic. Nested data comes in through
 * VehicleListItem and FinSchemeDetailDTO references.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class SalesOrderInfoBean implements Serializable {

    /**
     * Boxed Double, so it stays null until set, unlike the primitive insurance fields further
     * down.
     */
    public Double vehicleTax; //车船使用税

    // 主键
    public Integer id;
    // 销售订单编号
    public String salesOrderNo;
    // 订单时间
    public String salesOrderTime;
    // 会员名
    public String memberName;
    // 会员id
    public Integer memberId;
    // 性别
    public Integer sex;
    // 电话
    public String mobile;
    public String preMobile;
    // 证件类型
    public Integer identityType;
    // 证件号码
    public String identityNo;
    // 客户状态
    public Integer intelligenceStatus;
    // 省
    public String province;
    //省id
    public int provinceId;
    // 市
    public String city;
    //市id
    public int cityId;
    // 区域
    public String area;
    //区域id
    public int countyId;
    // 详细地址
    public String address;
    // 服务性质
    public String serviceNature;
    // 服务性质Id
    public Integer serviceNatureId;
    // 车系名
    public String seriesName;
    // 车系id
    public Integer seriesId;
    // 车型名
    public String modelName;
    // 车型id
    public Integer modelId;
    public Double discountAmt;
    // 订单途径
    public Integer orderChannel;
    // 订单途径名称
    public String orderChannelName;
    // 融资方案
    public Integer capitalSource;
    // 融资方案名称
    public String capitalSourceName;
    public String year;
    public String halfYear;
    // 计划首付款
    public String firstMoney;
    public String deposit;
    // 合同金额
    public String finalPrice;
    // 月利率
    public String monthRate;
    // 每月应付
    public String monthMoney;
    /**
     * Gift names and gift amounts live in two separate lists, and nothing here links their sizes.
     * Pairing a name with an amount by index works only if whoever fills both lists keeps them the
     * same length.
     */
    public List<String> giftName;
    public List<Double> giftAmount;
    public String person;
    public Integer typeCode;
    public Integer productLine;
    public String productLineName;
    // 贷款本金
    public String principalMoney;
    // 服务费
    public String fee;
    // 总计首付款
    public String firstMoneyTotal;
    public Integer strage;
    public VehicleListItem vehicleInfo;
    public Integer storeId;
    // 品牌id
    public Integer brandId;
    // 品牌名
    public String brandName;
    // 内饰颜色
    public String inColor;
    // 内饰颜色id
    public Long inColorId;
    public Integer isStrage;
    public Integer isCollectionPass;
    //开户行
    public String bank;
    //账号
    public String bankNo;
    //开户行Id
    public Integer bankId;
    //外饰颜色
    public String outColor;
    //外饰颜色id
    public Long outColorId;

    public String receiveDeposit;

    /**
     * Primitive double, so an order without this value holds 0.0 instead of null; the traffic
     * insurance field below behaves the same way.
     */
    public double purchaseBusinessInsurance;

    public double purchaseTrafficInsurance;

    public FinSchemeDetailDTO finSchemeDetailDTO;

    public Integer salesOrderStatus;

    public String sellPrice;
    //订金
    public String earnestMoney;

    public Integer firstRate;

    public String promotionId;

    public String promotionMoney;

    public String promotionName;

    public String promotionType;

    public String storeName;

    public String tel;
}

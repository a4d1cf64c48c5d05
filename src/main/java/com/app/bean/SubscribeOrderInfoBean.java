/*
 * Holds one booking order in public, serializable fields: customer, address, vehicle, colour,
 * financing, deposit, promotion and status data, plus nested IntelligenceInfo and
 * FinSchemeDetailDTO objects. Compared with SalesOrderInfoBean, several money fields here are
 * BigDecimal and several codes are strings, so values copied between the two need type conversion.
 */
package com.app.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class SubscribeOrderInfoBean implements Serializable {
    // 主键
    public String id;
    // 预约购车编号
    public String bookOrderNo;
    // 订单时间
    public String subscribeDate;
    // 会员id
    public Integer memberId;
    // 会员名
    public String memberName;
    // 电话
    public String mobile;
    // 证件类型
    public Integer identityType;
    public String identityTypeName;
    // 证件号码
    public String identityNo;
    // 客户状态
    public String intelligenceStatus;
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
    /**
     * Boxed Double, so an absent discount stays null.
     */
    public Double discountAmt;
    // 订单途径
    public Integer orderChannel;
    // 订单途径名称
    public String orderChannelName;
    public String year;
    public String halfYear;
    // 计划首付款
    public BigDecimal firstMoney;
    /**
     * BigDecimal like the down payment above it, while the contract price and monthly rate stay
     * strings.
     */
    public BigDecimal deposit;
    // 合同金额
    public String finalPrice;
    // 月利率
    public String monthRate;
    // 每月应付
    public BigDecimal monthMoney;
    public String person;
    /**
     * A string here, whereas the sales order bean keeps its type code as Integer.
     */
    public String typeCode;
    public String typeName;
    public Integer productLine;
    public String productLineName;
    // 贷款本金
    public BigDecimal principalMoney;
    public String strage;
    public VehicleListItem vehicleInfo;
    // 品牌id
    public Integer brandId;
    // 品牌名
    public String brandName;
    // 内饰颜色
    public String inColor;
    // 内饰颜色id
    public Long inColorId;
    public String isStrage;
    //是否付款
    public Integer payStatus;
    //外饰颜色
    public String outColor;
    //外饰颜色id
    public Long outColorId;
    //订金
    public BigDecimal receiveDeposit;
    public String firstRate;
    public FinSchemeDetailDTO finSchemeDetailDTO;
    //车船使用税
    public Double vehicleTax;
    /**
     * A second vehicle tax field kept beside vehicleTax. Both are boxed and independent, and
     * nothing here keeps them in step.
     */
    public Double vehicleTaxNew;
    public IntelligenceInfo intelligence;
    public String bookBuyCarDate;
    //预约单状态
    public Integer bookOrderStatus;
    public String promotionId;
    public String promotionMoney;
    public String promotionName;
    public String promotionType;
    public String sellPrice;
    public String tel;
}

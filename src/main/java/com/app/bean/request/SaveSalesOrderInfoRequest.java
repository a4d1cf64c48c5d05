/*
 * Gathers a sales order in one mutable object: customer with address, vehicle, prices with
 * insurance and deposits, instalment with bank details, and gifts. It has every ReservationRequest
 * field except subscribeOrderNo and bookBuyCarDate, though memberId is a String here. All fields
 * are public and only some have setters, so callers assign the rest directly. Save and modify
 * share the class.
 */
package com.app.bean.request;

import com.app.bean.FinSchemeDetailDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 销售单保存/修改请求（1039、1063、1064）：客户、车辆、价格、保险、定金、金融方案和赠品
 */
public class SaveSalesOrderInfoRequest implements Serializable {

    public Integer id; // 销售单ID（修改时）
    public String saleNo; // 销售单号（修改时）
    public Integer opType; // 操作类型（1转预售单和订立销售单）
    /**
     * The same Integer type as ReservationRequest.id, so a booking's id can be passed to
     * setBookOrderid unchanged.
     */
    public Integer bookOrderid; // 订车单ID（预约单转销售单时）
    public Integer salesOrderType; // 销售类型
    public Integer deptId; // 门店ID

    // 客户信息
    public String memberId; // 客户ID
    public Integer typeCode; // 客户类型：1 个人，2 企业
    public String typeName; // 客户类型名称
    public String memberName; // 客户姓名/企业名称
    public String person; // 联系人
    public String tel; // 其他联系电话
    public String memberMobile; // 手机号
    public Integer sex; // 性别
    public Integer identityType; // 证件类型：1 身份证，3 营业执照
    public String identityTypeName; // 证件类型名称
    public String identityNo; // 证件号码
    public Integer provinceId;
    public Integer cityId;
    public Integer countyId;
    public String address; // 详细地址

    // 车辆信息
    public Integer vehicleId; // 车辆ID
    public Integer modelId; // 车型ID
    public Integer productLine; // 产品线
    public String serviceNature; // 服务性质
    public Integer serviceNatureId; // 服务性质Id
    public String halfYear; // 半年风格类型
    public String year; // 年款
    public String outColor; // 外观颜色
    public Long outColorId; // 外观颜色ID
    public String inColor; // 内饰颜色
    public Long inColorId; // 内饰颜色ID
    /**
     * The same Double type as VehicleModeListBean.getDiscountAmt(), so a model's discount, null
     * included, can go to setDiscountAmt unchanged.
     */
    public Double discountAmt; // 优惠金额

    // 价格、保险与定金
    public BigDecimal sellPrice; // 售价
    public Integer promotionId; // 运营活动ID
    public String promotionMoney; // 活动优惠金额
    /**
     * Money types differ: sellPrice and both deposits are BigDecimal, finalPrice and
     * promotionMoney are strings, and tax and insurance are Doubles. Summing a total needs them
     * brought to one type.
     */
    public String finalPrice; // 成交价
    public Double vehicleTax; // 购置税
    public Double purchaseTrafficInsurance; // 交强险
    public Double purchaseBusinessInsurance; // 商业险
    public BigDecimal receiveDeposit; // 已收定金
    /**
     * Shares its name with ReservationRequest.deposit, but here the 定金 label belongs to
     * receiveDeposit, so a booking's deposit corresponds to receiveDeposit by label.
     */
    public BigDecimal deposit; // 保证金
    public Integer orderChannel; // 订单渠道
    public Integer isCollectionPass; // 征信是否通过
    /**
     * Neither outlet field has a setter, so ID and name are assigned directly and together.
     */
    public Integer storeId; // 提车网点ID
    public String storeName; // 提车网点名称

    // 分期
    public Integer isStrage; // 是否分期
    public FinSchemeDetailDTO finSchemeDetailDTO; // 金融方案
    public Integer firstRate; // 首付比例
    public Integer strage; // 分期
    public String preMobile; // 预留手机号
    public String bank; // 开户行
    public Integer bankId; // 开户行ID
    public String bankNo; // 银行卡号
    public Integer capitalSourceId; // 资金来源ID

    // 赠品
    public List<String> giftName; // 赠送礼品名称
    /**
     * Pairs with giftName by position, so both lists need the same length: names [A, B] with
     * amounts [100.0, 50.0] give A 100.0 and B 50.0.
     */
    public List<Double> giftAmount; // 赠送礼品金额

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public void setBookOrderid(Integer bookOrderid) {
        this.bookOrderid = bookOrderid;
    }

    public void setSalesOrderType(Integer salesOrderType) {
        this.salesOrderType = salesOrderType;
    }

    /**
     * A String here but an Integer in ReservationRequest; String.valueOf on a null Integer yields
     * the text "null" rather than null.
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public void setServiceNature(String serviceNature) {
        this.serviceNature = serviceNature;
    }

    public void setServiceNatureId(Integer serviceNatureId) {
        this.serviceNatureId = serviceNatureId;
    }

    public void setHalfYear(String halfYear) {
        this.halfYear = halfYear;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setOutColorId(Long outColorId) {
        this.outColorId = outColorId;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionMoney(String promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    public void setVehicleTax(Double vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public void setPurchaseTrafficInsurance(Double purchaseTrafficInsurance) {
        this.purchaseTrafficInsurance = purchaseTrafficInsurance;
    }

    public void setPurchaseBusinessInsurance(Double purchaseBusinessInsurance) {
        this.purchaseBusinessInsurance = purchaseBusinessInsurance;
    }

    public void setReceiveDeposit(BigDecimal receiveDeposit) {
        this.receiveDeposit = receiveDeposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public void setIsStrage(Integer isStrage) {
        this.isStrage = isStrage;
    }

    public void setFinSchemeDetailDTO(FinSchemeDetailDTO finSchemeDetailDTO) {
        this.finSchemeDetailDTO = finSchemeDetailDTO;
    }

    public void setFirstRate(Integer firstRate) {
        this.firstRate = firstRate;
    }

    public void setStrage(Integer strage) {
        this.strage = strage;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * BanksResolver.Banks has an Integer id and a String bankName, so a chosen bank fills
     * setBankId and setBank with no conversion.
     */
    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCapitalSourceId(Integer capitalSourceId) {
        this.capitalSourceId = capitalSourceId;
    }

    /**
     * Stores the caller's list itself, not a copy, so adding to that list afterwards changes this
     * request; the same holds for setGiftAmount.
     */
    public void setGiftName(List<String> giftName) {
        this.giftName = giftName;
    }

    public void setGiftAmount(List<Double> giftAmount) {
        this.giftAmount = giftAmount;
    }
}

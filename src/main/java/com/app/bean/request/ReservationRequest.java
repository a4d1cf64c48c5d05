/*
 * Collects a booking in one mutable object grouped as customer, vehicle, price and deposit, and
 * instalment data. Every field is public but only some have setters, so callers assign the rest
 * directly. Because the fields are wrapper types or objects, any field left untouched stays null
 * rather than zero. The nested finSchemeDetailDTO, firstRate and strage hold the instalment choice
 * alongside isStrage.
 */
package com.app.bean.request;

import com.app.bean.FinSchemeDetailDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 预约单提交/修改请求（1034 提交，1060 修改）：客户、车辆、价格、定金和金融方案
 */
public class ReservationRequest implements Serializable {

    public Integer id; // 预约单ID（修改时）
    public String subscribeOrderNo; // 预约单号（修改时）
    public Integer opType; // 操作类型
    /**
     * An Integer here, while CheckMemberRequest and the list requests carry deptId as a String, so
     * store IDs may need converting between requests.
     */
    public Integer deptId; // 门店ID

    // 客户信息
    public Integer memberId; // 客户ID
    public Integer typeCode; // 客户类型：1 个人，2 企业
    public String typeName; // 客户类型名称
    public String memberName; // 客户姓名/企业名称
    public String person; // 联系人
    public String tel; // 其他联系电话
    public String memberMobile; // 手机号
    public Integer identityType; // 证件类型：1 身份证，3 营业执照
    public String identityTypeName; // 证件类型名称
    public String identityNo; // 证件号码

    // 车辆信息
    public Integer vehicleId; // 车辆ID
    /**
     * An Integer, while VehicleModeListBean carries a model id as a String, so that id has to be
     * parsed before it can be passed to setModelId.
     */
    public Integer modelId; // 车型ID
    public Integer productLine; // 产品线
    public String serviceNature; // 服务性质
    public Integer serviceNatureId; // 服务性质Id
    public String halfYear; // 半年风格类型
    public String year; // 年款
    public String outColor; // 外观颜色
    /**
     * A Long here while OnBodyColorResolver gives an int dataId, so a chosen body colour's ID
     * widens to Long when assigned.
     */
    public Long outColorId; // 外观颜色ID
    public String inColor; // 内饰颜色
    public Long inColorId; // 内饰颜色ID

    // 价格与定金
    public BigDecimal sellPrice; // 售价
    public Integer promotionId; // 运营活动ID
    public String promotionMoney; // 活动优惠金额
    /**
     * Money fields use mixed types: sellPrice and deposit are BigDecimal, promotionMoney and
     * finalPrice are strings, and vehicleTax is a Double. Any arithmetic across them needs
     * converting to one type first.
     */
    public String finalPrice; // 成交价
    public Double vehicleTax; // 购置税
    public BigDecimal deposit; // 定金
    public String bookBuyCarDate; // 预计购车日期
    public Integer orderChannel; // 订单渠道

    // 分期
    public Integer isStrage; // 是否分期
    public FinSchemeDetailDTO finSchemeDetailDTO; // 金融方案
    /**
     * An Integer, unlike the int downPaymentRatio in LoanSchemeBean, so it can stay null when no
     * ratio is chosen.
     */
    public Integer firstRate; // 首付比例
    public Integer strage; // 分期

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubscribeOrderNo(String subscribeOrderNo) {
        this.subscribeOrderNo = subscribeOrderNo;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public void setMemberId(Integer memberId) {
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

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public void setBookBuyCarDate(String bookBuyCarDate) {
        this.bookBuyCarDate = bookBuyCarDate;
    }

    public void setIsStrage(Integer isStrage) {
        this.isStrage = isStrage;
    }

    /**
     * Stores the caller's object itself rather than a copy, so later changes to that object show
     * up in this request.
     */
    public void setFinSchemeDetailDTO(FinSchemeDetailDTO finSchemeDetailDTO) {
        this.finSchemeDetailDTO = finSchemeDetailDTO;
    }

    public void setFirstRate(Integer firstRate) {
        this.firstRate = firstRate;
    }

    public void setStrage(Integer strage) {
        this.strage = strage;
    }
}

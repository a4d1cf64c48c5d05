/*
 * Holds the editable fields of a subscription order as a serializable request, close to
 * ModifySalesOrderInfoRequest but with a subscription number and date, a booking date, and no
 * bank, gift, store or contact fields. Getters return fields as stored and setters overwrite them,
 * with no validation or defaults, so every field is null until set. Here most order fields are
 * private and reachable only by accessors, while promotionMoney, the service-nature and colour
 * fields, year, halfYear, deptId and finSchemeDetailDTO stay public and can also be written
 * directly.
 */
package com.app.bean.request;

import com.app.bean.FinSchemeDetailDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModifySubscribeRequest implements Serializable {



    /**
     * Public and a String, so no parsing happens here; any text or null passes through unchanged.
     */
    public String promotionMoney;

    private Integer vehicleTax;

    private Integer productLine;

    private Integer id;

    /**
     * Private from here down to opType; the setters are the only way to fill these fields.
     */
    private String subscribeOrderNo; // 销售单号
    /**
     * The date is kept as a plain String; no format is enforced, so producer and consumer must
     * agree on one.
     */
    private String subscribeDate;// : 销售日期,
    private Integer vehicleId; // : 车型,
    /**
     * An Integer here but a String in ModifySalesOrderInfoRequest and SaveFollowUpRecordRequest;
     * copying between them needs an explicit conversion, which fails on non-numeric text.
     */
    private Integer memberId; // : 客户ID,
    private Integer isStrage; // ：是否寄 存车辆
    /**
     * Exact BigDecimal amounts; promotionMoney beside them is a String, so any sum must convert it
     * first.
     */
    private BigDecimal sellPrice; //：售价,
    private BigDecimal receiveDeposit; // : 已收定金,
    private BigDecimal deposit; // : 首期款,
    private Integer firstRate; // : 首期比率,
    private Integer strage; // : 仓储费不含税价
    private Integer promotionId; // : 运营活动ID,
	/**
	 * Boxed Integer: an omitted value stays null rather than defaulting to either coded operation.
	 */
	private Integer opType;//：操作类型（1转预售单和订立销售单，2保存预售单）

    public String serviceNature; // 服务性质

    public Integer serviceNatureId; // 服务性质Id

    public String inColor; // 内饰颜色

    public Long inColorId; // 内饰颜色ID

    public Long outColorId; // 外观颜色ID

    public String outColor;  // 外观颜色

    /**
     * Another String date with no format check, independent of subscribeDate.
     */
    private String bookBuyCarDate; // 报卡日期

    public String year;
    public String halfYear;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSubscribeOrderNo() {
        return subscribeOrderNo;
    }

    public void setSubscribeOrderNo(String subscribeOrderNo) {
        this.subscribeOrderNo = subscribeOrderNo;
    }



    public Integer getServiceNatureId() {
        return serviceNatureId;
    }

    public void setServiceNatureId(Integer serviceNatureId) {
        this.serviceNatureId = serviceNatureId;
    }

    public String getOutColor() {
        return outColor;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public Long getOutColorId() {
        return outColorId;
    }

    public void setOutColorId(Long outColorId) {
        this.outColorId = outColorId;
    }

    public String getInColor() {
        return inColor;
    }

    public void setInColor(String inColor) {
        this.inColor = inColor;
    }

    public Long getInColorId() {
        return inColorId;
    }

    public void setInColorId(Long inColorId) {
        this.inColorId = inColorId;
    }

    /**
     * A private model ID declared mid-file, which Java allows; only setModelId writes it.
     */
    private Integer modelId;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHalfYear() {
        return halfYear;
    }

    public void setHalfYear(String halfYear) {
        this.halfYear = halfYear;
    }


    public Integer getModelId() {
        return modelId;
    }

    public String getServiceNature() {
        return serviceNature;
    }

    public void setServiceNature(String serviceNature) {
        this.serviceNature = serviceNature;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    /**
     * Public, so it can be set directly as well as through setDeptId.
     */
    public Integer deptId;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    //使用分期模拟计算对象
    public FinSchemeDetailDTO finSchemeDetailDTO;

    /**
     * Returns the stored reference, so edits made through it change this request's installment
     * data.
     */
    public FinSchemeDetailDTO getFinSchemeDetailDTO() {
        return finSchemeDetailDTO;
    }

    public void setFinSchemeDetailDTO(FinSchemeDetailDTO finSchemeDetailDTO) {
        this.finSchemeDetailDTO = finSchemeDetailDTO;
    }

    public String getPromotionMoney() {
        return promotionMoney;
    }

    public void setPromotionMoney(String promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    public Integer getVehicleTax() {
        return vehicleTax;
    }

    /**
     * An Integer, so fractional tax amounts can't be held; passing null sets the field back to
     * null.
     */
    public void setVehicleTax(Integer vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public String getSubscribeDate() {
        return subscribeDate;
    }

    public void setSubscribeDate(String subscribeDate) {
        this.subscribeDate = subscribeDate;
    }

    public String getBookBuyCarDate() {
        return bookBuyCarDate;
    }

    public void setBookBuyCarDate(String bookBuyCarDate) {
        this.bookBuyCarDate = bookBuyCarDate;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public Integer getIsStrage() {
        return isStrage;
    }

    public void setIsStrage(Integer isStrage) {
        this.isStrage = isStrage;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public BigDecimal getReceiveDeposit() {
        return receiveDeposit;
    }

    public void setReceiveDeposit(BigDecimal receiveDeposit) {
        this.receiveDeposit = receiveDeposit;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public Integer getFirstRate() {
        return firstRate;
    }

    public void setFirstRate(Integer firstRate) {
        this.firstRate = firstRate;
    }

    public Integer getStrage() {
        return strage;
    }

    public void setStrage(Integer strage) {
        this.strage = strage;
    }

    public Integer getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }


}

/*
 * Holds the editable fields of a sales order as one serializable request: vehicle and model IDs,
 * customer ID, prices, deposits, insurance and tax amounts, gifts, bank details, colours, store
 * and an optional installment-simulation object. Each getter returns its field unchanged and each
 * setter overwrites it, with no validation, defaults or cross-field checks, so every field stays
 * null until set and callers must handle that. Most fields are public and can also be written
 * directly, bypassing the setters; four are private and reachable only through accessors. Money
 * values come in mixed types (BigDecimal, Double, Integer and String), so arithmetic across them
 * needs conversion first.
 */
package com.app.bean.request;

import com.app.bean.FinSchemeDetailDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ModifySalesOrderInfoRequest implements Serializable {



  /**
   * Public like most fields here, so it can be set either directly or through setModelId; both
   * paths write the same field with no check.
   */
  public Integer modelId;

    /**
     * Kept as a String rather than a number, so this class neither parses nor validates it; any
     * text, blank or null is accepted as given.
     */
    public String promotionMoney;

    /**
     * Private, unlike most of its neighbours, so only setVehicleTax, declared much further down,
     * can set it; being an Integer, it holds whole amounts only.
     */
    private Integer vehicleTax;

    private Integer productLine;

    public Integer id;

    public String saleNo; // 销售单号
    public String saleTime;// : 销售日期,
    public Integer vehicleId; // : 车型,
    /**
     * A String here, whereas ModifySubscribeRequest holds memberId as an Integer, so code copying
     * between the two requests must convert.
     */
    public String memberId; // : 客户ID,
    public Integer isStrage; // ：是否寄 存车辆
    /**
     * BigDecimal keeps exact decimal amounts; when no price is supplied the field simply stays
     * null.
     */
    public BigDecimal sellPrice; //：售价,
    public BigDecimal receiveDeposit; // : 已收定金,
    public BigDecimal deposit; // : 首期款,
    public Integer firstRate; // : 首期比率,
    public Integer strage; // : 仓储费不含税价
    public Integer promotionId; // : 运营活动ID,
    /**
     * Stored as two separate lists; the class does not tie giftName entries to giftAmount entries
     * or compare their sizes, so any pairing by index is up to the caller.
     */
    public List<String> giftName; // : 赠送礼品名称,
    public List<Double> giftAmount; // : 赠送礼品金额,
    public Integer salesOrderType; // : 销售类型
    public String bank;
    public Integer bankId;
    public String bankNo;


	/**
	 * Boxed, so an omitted operation type reads back as null rather than as either of the listed
	 * codes.
	 */
	public Integer opType;//：操作类型（1转预售单和订立销售单，2保存预售单）

    /**
     * Private and a Double, while sellPrice and the deposits are BigDecimal; combining them needs
     * an explicit conversion.
     */
    private Double purchaseTrafficInsurance; //  购置交强险不含税价格

    public String serviceNature; // 服务性质

    public Integer serviceNatureId; // 服务性质Id

    public String preMobile; // 前台手机号

    public String inColor; // 内饰颜色

    public Long inColorId; // 内饰颜色ID

    public Integer storeId; // 仓库的ID

    public String storeName; // 仓库名称

    public Long outColorId; // 外观颜色ID

    public String outColor;  // 外观颜色

    /**
     * An Integer key, unlike the String saleNo; it stays null until set.
     */
    public Integer bookOrderid;	//订车单ID



    /**
     * Both year and halfYear are free-form Strings with no format check in this class.
     */
    public String year;
    public String halfYear;



    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getPromotionMoney() {
        return promotionMoney;
    }

    public void setPromotionMoney(String promotionMoney) {
        this.promotionMoney = promotionMoney;
    }

    /**
     * Declared among the methods, which Java allows; it is public and behaves like the other
     * fields.
     */
    public Integer deptId;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    /**
     * Another amount held as a String, separate from the BigDecimal receiveDeposit and deposit
     * fields; nothing here relates the three.
     */
    public String earnestMoney;

    public String getEarnestMoney() {
        return earnestMoney;
    }

    public void setEarnestMoney(String earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    /**
     * Its matching setter sits near the end of the class, after the installment accessors.
     */
    public Integer getVehicleTax() {
        return vehicleTax;
    }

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

    public String getServiceNature() {
        return serviceNature;
    }

    public void setServiceNature(String serviceNature) {
        this.serviceNature = serviceNature;
    }

    public Integer getServiceNatureId() {
        return serviceNatureId;
    }

    public void setServiceNatureId(Integer serviceNatureId) {
        this.serviceNatureId = serviceNatureId;
    }

    public String getPreMobile() {
        return preMobile;
    }

    public void setPreMobile(String preMobile) {
        this.preMobile = preMobile;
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

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Long getOutColorId() {
        return outColorId;
    }

    public void setOutColorId(Long outColorId) {
        this.outColorId = outColorId;
    }

    public String getOutColor() {
        return outColor;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

	public Double getPurchaseTrafficInsurance() {
		return purchaseTrafficInsurance;
	}

	public void setPurchaseTrafficInsurance(Double purchaseTrafficInsurance) {
		this.purchaseTrafficInsurance = purchaseTrafficInsurance;
	}

    /**
     * Declared mid-file beside its accessors; being private, only setPurchaseBusinessInsurance
     * writes it.
     */
    private Double purchaseBusinessInsurance; // 购置商业险不含税金额

    public Double getPurchaseBusinessInsurance() {
        return purchaseBusinessInsurance;
    }

    public void setPurchaseBusinessInsurance(Double purchaseBusinessInsurance) {
        this.purchaseBusinessInsurance = purchaseBusinessInsurance;
    }

    //使用分期模拟计算对象
    public FinSchemeDetailDTO finSchemeDetailDTO;

    /**
     * Returns the stored object reference itself, so changes made through it show up in this
     * request.
     */
    public FinSchemeDetailDTO getFinSchemeDetailDTO() {
        return finSchemeDetailDTO;
    }

    public void setFinSchemeDetailDTO(FinSchemeDetailDTO finSchemeDetailDTO) {
        this.finSchemeDetailDTO = finSchemeDetailDTO;
    }

    public void setVehicleTax(Integer vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSaleNo() {
        return saleNo;
    }

    public void setSaleNo(String saleNo) {
        this.saleNo = saleNo;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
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

    /**
     * receiveDeposit and deposit are separate BigDecimal fields; neither setter adjusts the other.
     */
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

    public List<String> getGiftName() {
        return giftName;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list change this
     * request too.
     */
    public void setGiftName(List<String> giftName) {
        this.giftName = giftName;
    }

    public List<Double> getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(List<Double> giftAmount) {
        this.giftAmount = giftAmount;
    }

    public Integer getSalesOrderType() {
        return salesOrderType;
    }

    public void setSalesOrderType(Integer salesOrderType) {
        this.salesOrderType = salesOrderType;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Integer getBankId() {
        return bankId;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * Returns null when no operation type was given; callers choosing between the coded operations
     * must handle that case.
     */
    public Integer getOpType() {
        return opType;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    public Integer getBookOrderid() {
        return bookOrderid;
    }

    public void setBookOrderid(Integer bookOrderid) {
        this.bookOrderid = bookOrderid;
    }
}

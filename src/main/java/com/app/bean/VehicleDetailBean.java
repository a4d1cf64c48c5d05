/*
 * Describes one vehicle for detail and list views: pictures, brand, series and model names,
 * registration, mileage, prices, tags, status and tax. The fields are public and are also exposed
 * through plain getters and setters that read and write the field directly, with no checks or
 * conversion, so both access paths see the same value.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 车辆详情
 */
public class VehicleDetailBean implements Serializable {
    // 车辆id
    public String id;
    // 图片路径
    public String picurl;
    // 品牌名称
    public String brandName;
    // 车系名称
    public String seriesName;
    // 车型名称
    public String modelName;
    // 上牌日期
    public String dateOfBrand;
    // 里程
    public String miles;
    // 车源地
    public String deptName;
    // 车辆售价
    public String sellprice;
    // 车辆特惠价
    public String promotionPrice;
    // 车源标签
    public String tag;
    // 费用说明
    public String costDesc;
    // 车辆状态
    public Integer carStatus;
    // 是否上架
    public Integer shelved;
    // 图片集合
    public List<String> picUrlList;
    public String save;

    public String cfgUrl;
    public Integer nature;
    /**
     * The guide price is a boxed Double, while sellprice and promotionPrice are strings, so
     * comparing them requires parsing first.
     */
    public Double guidedPrice;
    public String icon;
    // 品牌英文名
    public String brandEname;
    // 车系英文名
    public String seriesEname;
    // 车船使用税
    public Integer vehicleTax;
    // 上牌日期
    public String registerDate;
    // 产品线ID
    public Integer productLine;
    // 产品线名称
    public String productLineName;
    /**
     * Boxed Integer that stays null until set, so code testing it for a promotion must handle null
     * before unboxing.
     */
    public Integer isPromotion;
    // 车源标签
    public List<Map<String, String>> tagDetail;
    /**
     * A string tax field kept apart from the Integer vehicleTax; the class does not derive one
     * from the other.
     */
    public String carinfoTax;

    /**
     * Returns the boxed value, which is null if never set; assigning that null to an int would
     * throw NullPointerException.
     */
    public Integer getNature() {
        return nature;
    }

    public void setNature(Integer nature) {
        this.nature = nature;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrandEname() {
        return brandEname;
    }

    public void setBrandEname(String brandEname) {
        this.brandEname = brandEname;
    }

    public String getSeriesEname() {
        return seriesEname;
    }

    public void setSeriesEname(String seriesEname) {
        this.seriesEname = seriesEname;
    }

    public Integer getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(Integer isPromotion) {
        this.isPromotion = isPromotion;
    }

    /**
     * registerDate and dateOfBrand are separate fields, and setting one leaves the other
     * unchanged.
     */
    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * An Integer here, whereas the order beans store vehicle tax as Double, so copying it across
     * needs a conversion.
     */
    public Integer getVehicleTax() {
        return vehicleTax;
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

    public String getProductLineName() {
        return productLineName;
    }

    public void setProductLineName(String productLineName) {
        this.productLineName = productLineName;
    }

    public Double getGuidedPrice() {
        return guidedPrice;
    }

    public void setGuidedPrice(Double guidedPrice) {
        this.guidedPrice = guidedPrice;
    }

    public String getCarinfoTax() {
        return carinfoTax;
    }

    public void setCarinfoTax(String carinfoTax) {
        this.carinfoTax = carinfoTax;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<String> getPicUrlList() {
        return picUrlList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are
     * visible here.
     */
    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDateOfBrand() {
        return dateOfBrand;
    }

    public void setDateOfBrand(String dateOfBrand) {
        this.dateOfBrand = dateOfBrand;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the list of tag maps as stored, so callers get the same objects, not copies.
     */
    public List<Map<String, String>> getTagDetail() {
        return tagDetail;
    }

    /**
     * Stores the reference as given; passing null leaves the field null.
     */
    public void setTagDetail(List<Map<String, String>> tagDetail) {
        this.tagDetail = tagDetail;
    }

    public String getCostDesc() {
        return costDesc;
    }

    public void setCostDesc(String costDesc) {
        this.costDesc = costDesc;
    }

    /**
     * Boxed status code that is null when no status has been set.
     */
    public Integer getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(Integer carStatus) {
        this.carStatus = carStatus;
    }

    /**
     * Handled the same way as carStatus: null if never set.
     */
    public Integer getShelved() {
        return shelved;
    }

    public void setShelved(Integer shelved) {
        this.shelved = shelved;
    }

    /**
     * Plain accessor; no validation is applied to the stored URL string.
     */
    public String getCfgUrl() {
        return cfgUrl;
    }

    public void setCfgUrl(String cfgUrl) {
        this.cfgUrl = cfgUrl;
    }
}

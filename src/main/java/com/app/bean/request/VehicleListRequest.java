/*
 * Carries the filters, paging and sort settings of a vehicle list query as one Serializable
 * object. Every field is public and also has a getter and setter pair, so code may read or write a
 * value either way and both reach the same storage. Filters typed Integer or String stay null
 * until set, which keeps an unset filter apart from one set to a value, while the four int paging
 * and sort fields start at 0. Range bounds such as price, car age, mileage and exhaust are held as
 * text, and nothing here parses them or checks their order.
 */
package com.app.bean.request;

import java.io.Serializable;

public class VehicleListRequest implements Serializable{
	
	public String keyword;
	
    /**
     * Integer rather than int, so null is possible and distinct from 0.
     */
    public Integer ordered;
    public Integer userFor;
    
    // 产品线
    public Integer productLine;

    // 在售状态
    public Integer stockStatus;
    public Integer carStatus;
    // 上下架状态
    public Integer shelved;
    //车型Id
    public String modelId;

    /**
     * Primitive int, so an unset page number reads as 0 rather than null, and no range is enforced
     * on it or on pageSize.
     */
    public int pageNum;

    public int pageSize;

    /**
     * The sort key and sort direction are plain ints, and this class defines no allowed values for
     * either.
     */
    public int orderBy;

    //升降序
    public int orderType;

    /**
     * brandId and seriesId are Strings, unlike the Integer status filters above.
     */
    public String brandId;

    public String seriesId;
  //销售价格最小值
    public String sellPriceMin;
    // 销售价格最大值
    public String sellPriceMax;
    //最小车龄
    public String minCarAge;
    //最大车龄
    public String maxCarAge;
    //车源级别
    public String carLevel;
    //最大里程
    public String maxMiles;
    //最小里程
    public String minMiles;
    //变速箱
    public String gearbox;
    //排气量最小
    public String exhaustMin;
    //排气量最大
    public String exhaustMax;
    //排量级别
    public String dischargeStandard;
    //颜色
    public String color;
    //部门id
    public String deptId;
    //省份
    public String provinceId;
    //城市
    public String cityName;
    //用户id
    public String memberId;

    /**
     * The only field with an initial value: a new request carries "0" here rather than null, and
     * setIsPromotion(null) can still clear it.
     */
    public String isPromotion="0";


    public Integer getOrdered() {
        return ordered;
    }

    public void setOrdered(Integer ordered) {
        this.ordered = ordered;
    }

    public Integer getUserFor() {
        return userFor;
    }

    public void setUserFor(Integer userFor) {
        this.userFor = userFor;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public Integer getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

    public Integer getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(Integer carStatus) {
        this.carStatus = carStatus;
    }

    public Integer getShelved() {
        return shelved;
    }

    public void setShelved(Integer shelved) {
        this.shelved = shelved;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Stores the argument as given, so zero or negative page numbers are accepted.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * No check that the size is positive.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * The only constructor takes no arguments, so a request starts empty and is filled through
     * setters or the public fields.
     */
    public VehicleListRequest() {
        super();
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSellPriceMin() {
        return sellPriceMin;
    }

    /**
     * Kept as text, with no check that it is numeric or not above sellPriceMax.
     */
    public void setSellPriceMin(String sellPriceMin) {
        this.sellPriceMin = sellPriceMin;
    }

    public String getSellPriceMax() {
        return sellPriceMax;
    }

    public void setSellPriceMax(String sellPriceMax) {
        this.sellPriceMax = sellPriceMax;
    }

    public String getMinCarAge() {
        return minCarAge;
    }

    /**
     * Like the price bounds, car age limits are unparsed strings with no ordering check against
     * maxCarAge.
     */
    public void setMinCarAge(String minCarAge) {
        this.minCarAge = minCarAge;
    }

    public String getMaxCarAge() {
        return maxCarAge;
    }

    public void setMaxCarAge(String maxCarAge) {
        this.maxCarAge = maxCarAge;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getMaxMiles() {
        return maxMiles;
    }

    /**
     * Stored unchecked, so it may hold a value below minMiles.
     */
    public void setMaxMiles(String maxMiles) {
        this.maxMiles = maxMiles;
    }

    public String getMinMiles() {
        return minMiles;
    }

    public void setMinMiles(String minMiles) {
        this.minMiles = minMiles;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    public String getExhaustMin() {
        return exhaustMin;
    }

    public void setExhaustMin(String exhaustMin) {
        this.exhaustMin = exhaustMin;
    }

    public String getExhaustMax() {
        return exhaustMax;
    }

    public void setExhaustMax(String exhaustMax) {
        this.exhaustMax = exhaustMax;
    }

    public String getDischargeStandard() {
        return dischargeStandard;
    }

    public void setDischargeStandard(String dischargeStandard) {
        this.dischargeStandard = dischargeStandard;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getIsPromotion() {
        return isPromotion;
    }

    /**
     * Replaces the "0" default, and any string, including null, is accepted.
     */
    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }
}

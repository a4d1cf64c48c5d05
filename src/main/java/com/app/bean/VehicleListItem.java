/*
 * Holds one vehicle entry for a list: catalogue ids and names for brand, series and model, store,
 * price and mileage figures, tags, and purchase-terms flags, each reachable through a getter and
 * setter pair. Nothing is computed; every getter returns the stored field as last set. Identity
 * for equals and hashCode rests on id alone, so two items with the same id compare equal and hash
 * alike whatever their other fields hold. Primitive fields start at zero, while wrapper, String
 * and List fields start as null.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VehicleListItem implements Serializable
{

    public Integer getNature()
    {
        // Returns null until set, because nature is an Integer; unboxing that result into an int
        // would then throw a NullPointerException.
        return nature;
    }

    public void setNature(Integer nature)
    {
        this.nature = nature;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    /**
     * Can return null, unlike sellPrice and promotionPrice, which are primitive doubles and read
     * 0.0 when never set.
     */
    public Double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(Double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public Integer getVehicleTax() {
        return vehicleTax;
    }

    public void setVehicleTax(Integer vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public Integer getProductLine()
    {
        return productLine;
    }

    public void setProductLine(Integer productLine)
    {
        this.productLine = productLine;
    }

    public String getProductLineName()
    {
        return productLineName;
    }

    public void setProductLineName(String productLineName)
    {
        this.productLineName = productLineName;
    }

    public Integer getIsPromotion()
    {
        return isPromotion;
    }

    public void setIsPromotion(Integer isPromotion)
    {
        this.isPromotion = isPromotion;
    }

    public String getCarStatus()
    {
        return carStatus;
    }

    public void setCarStatus(String carStatus)
    {
        this.carStatus = carStatus;
    }

    private String seriesEname;/**车系英文名**/

    private String frameNo;/**车架号**/

    /**
     * Primitive int, so an unset store id reads 0 rather than null.
     */
    private int deptId;/**门店ID**/

    private String picUrl;/**图片**/

    private int brandId;/**品牌ID**/

    private String brandEname;/**品牌英文名**/

    private int modelId;/**车型ID**/

    private String tag;//标签

    private String brandName;/**品牌名称**/

    /**
     * The only field that equals and hashCode consult.
     */
    private int id;/**车ID**/

    private double sellPrice;/**售价**/

    private String sellTypeCode;/**销售类型 1-销售 2-内销 3-外销**/

    private double miles;/**公里数  Miles**/

    /**
     * Because this is a primitive int defaulting to 0, a newly built item reads as not collected
     * until setCollectId is called.
     */
    private int collectId;/**是否收藏  collectId 未收藏0**/

    private String deptName;/**门店名称**/

    private double promotionPrice;/**促销价**/

    private String lnglat;/**经纬度**/

    private int seriesId;/**车系ID**/

    private String modelName;/**车型名称**/

    private String dateOfBrand;/**上牌日期**/

    private String seriesName;/**车系名称**/

    /**
     * These eight fields are public as well as having accessors, so code may assign them directly
     * without going through the setters; the getters read whatever was last written either way.
     */
    public Integer nature;/**（购车性质）1-按揭购车 2-全款购车**/

    public String registerDate;/**（上牌日期）2018-01-01格式**/

    public Double discountAmt;/**（特价费用）**/

    public Integer vehicleTax;/**（购置税是否贷款）1-是 0-否**/

    public Integer productLine;/**产品专案**/

    public String productLineName;/**产品专案名称**/

    public Integer isPromotion;/**是否促销**/

    public String carStatus;/**金融状态**/

    /**
     * setTagDetail stores the caller's list reference without copying, so later changes to that
     * list or its maps show through getTagDetail.
     */
    private List<Map<String,String>> tagDetail;/**标签**/

    public List<Map<String, String>> getTagDetail() {
        return tagDetail;
    }

    public void setTagDetail(List<Map<String, String>> tagDetail) {
        this.tagDetail = tagDetail;
    }

    public void setBrandEname(String brandEname) {
        this.brandEname = brandEname;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setDateOfBrand(String dateOfBrand) {
        this.dateOfBrand = dateOfBrand;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Changing id changes hashCode, so an item altered after being put into a HashSet, or after
     * being used as a HashMap key, can no longer be found there.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setLnglat(String lnglat) {
        this.lnglat = lnglat;
    }

    public void setMiles(double miles) {
        this.miles = miles;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellTypeCode(String sellTypeCode) {
        this.sellTypeCode = sellTypeCode;
    }

    public void setSeriesEname(String seriesEname) {
        this.seriesEname = seriesEname;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBrandEname() {
        return brandEname;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getCollectId() {
        return collectId;
    }

    public String getDateOfBrand() {
        return dateOfBrand;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getId() {
        return id;
    }

    public String getLnglat() {
        return lnglat;
    }

    public double getMiles() {
        return miles;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public String getSellTypeCode() {
        return sellTypeCode;
    }

    public String getSeriesEname() {
        return seriesEname;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        // Example: an item with id 7 compared to itself returns true here without reading any
        // field.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // VehicleListItem, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        VehicleListItem that = (VehicleListItem) o;

        // Only ids are compared, so items with id 7 but different prices or names are equal.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Returns id itself, which keeps hashCode consistent with equals; id 7 hashes to 7, and
        // items whose id was never set all hash to 0.
        return id;
    }


    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }
}

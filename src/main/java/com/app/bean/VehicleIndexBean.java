/*
 * Bundles the data for a vehicle home screen: carousel pictures, hot vehicles, store activities,
 * vehicle counts by stage, vehicles on sale and an icon path. The lists start empty and the count
 * object starts null. Each element type is a non-static inner class, so elements can only be
 * created through an instance of this bean and are serialized together with it.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VehicleIndexBean implements Serializable {


    // 轮播图片集合
    public List<PicFocus> picList = new ArrayList<>();
    // 热销车集合
    public List<HotVehicles> hotVehicles = new ArrayList<>();
    // 活动集合
    public List<StoreActivities> storeActivities = new ArrayList<>();
    // 车辆数量对象
    public VehicleCount vehicleCount;
    // 在售车源集合
    public List<SalesVehicles> salesVehicles = new ArrayList<>();
    // 图片地址
    public String icon;

    /**
     * Activity time is held as a single string, with no start or end split.
     */
    public class StoreActivities implements Serializable{
        // 活动id
        public Integer activitiesId;
        // 活动图片路径
        public String pic;
        // 活动名称
        public String activitiesName;
        // 活动时间
        public String activitiesTime;
    }

    /**
     * Vehicle, series and model ids are all strings here, whereas the list and order beans keep
     * series and model ids as Integer.
     */
    public class HotVehicles implements Serializable{
        // 车辆id
        public String vehicleId;
        // 图片路径
        public String imgUrl;
        // 品牌名称
        public String brandName;
        // 车系名称
        public String seriesName;
        // 车系id
        public String seriesId;
        // 车型id
        public String modelId;
        // 车型名称
        public String modelName;
        // 车辆售价
        public String sellprice;
        // 车辆特惠价
        public String promotionPrice;
        // 车源标签
        public String tag;
        // 车源地
        public String deptName;
        // 里程
        public String miles;
        // 上牌日期
        public String dateoflist;


        /**
         * Only seriesId has an accessor pair in this class; the other fields are reached directly.
         */
        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }
    }

    /**
     * Holds nearly the same fields as VehicleDetailBean, but the two are unrelated types, so one
     * cannot be assigned to the other.
     */
    public class SalesVehicles implements Serializable{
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
        // 上牌日期
        public String registerDate;
        // 产品线名称
        public String productLineName;
        // 车船使用税
        public Integer vehicleTax;
        // 产品线id
        public Integer productLine;
        // 是否有特惠价
        public Integer isPromotion;

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        /**
         * Returns the boxed flag, which is null when unset.
         */
        public Integer getIsPromotion() {
            return isPromotion;
        }

        public void setIsPromotion(Integer isPromotion) {
            this.isPromotion = isPromotion;
        }
    }

    /**
     * A carousel entry. sort is a Long ordering key and the pop fields are boxed Integers, all
     * null until set.
     */
    public class PicFocus implements Serializable{
        public Long id;
        /**
         * 名称
         */
        public String title;
        /**
         * 图片路径
         */
        public String imgUrl;
        /**
         * 推广位编码
         */
        public String positionCode;
        /**
         * 推广到的地址
         */
        public String link;
        /**
         * 排序
         */
        public Long sort;
        /**
         * 类型
         */
        public Integer type;
        /**
         * 弹窗策略
         */
        public Integer popStrategy;
        /**
         * 显示类型
         */
        public Integer showType;
        /**
         * 关闭范围
         */
        public Integer popCloseMethod;
        /**
         * 自动关闭时长
         */
        public Integer popCloseDelay;

        public String remark;
    }

    /**
     * 车源数量
     */
    public class VehicleCount implements Serializable{
        // 待接收车辆数
        public Integer waitForSaleVehicleNum;
        // 售卖中车辆数
        public Integer saleVehicleNum;
        // 在售车辆数
        public Integer onSaleVehicleNum;
        // 销售订单车辆数
        public Integer orderVehicleNum;
        // 已售卖车辆数
        public Integer soldingVehicleNum;
        // 预上架车辆数
        public Integer preVehicleNum;
        // 新增车辆数
        public Integer newVehicleNum;
    }
}

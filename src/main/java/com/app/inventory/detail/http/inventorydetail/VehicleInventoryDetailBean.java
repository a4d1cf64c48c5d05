/*
 * Detail of one inventory record as returned by the detail call. baseImg holds the uploaded images
 * grouped by upload type, alongside id, type, status and remark fields.
 */
package com.app.inventory.detail.http.inventorydetail;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆盘点明细数据类
 */
public class VehicleInventoryDetailBean implements Serializable {

    public List<BaseImg> baseImg;
    public Long inventoryId;
    public Integer inventoryType;
    public String inventoryTypeName;
    public Long inventorySpeed;
    public String inventorySpeedName;
    public Long inventoryStatus;
    public String inventoryStatusName;
    public String feedback;
    public Long inventoryDetailId;
    public String remark;
    public Integer isRemark;
    public Integer needUpload;

    /**
     * One upload type with its list of image strings.
     */
    public class BaseImg implements Serializable{
        public Integer uploadTypeId;
        public String uploadTypeName;
        public List<String> imgs;
    }

}

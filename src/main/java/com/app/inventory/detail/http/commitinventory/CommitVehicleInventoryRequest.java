/*
 * Body of the inventory submit call, carrying ids, status, remark, user and the images grouped by
 * upload type.
 */
package com.app.inventory.detail.http.commitinventory;

import java.io.Serializable;
import java.util.List;

/**
 * 上传车辆盘点信息
 */
public class CommitVehicleInventoryRequest implements Serializable {
    public Long    inventoryId;
    public Long    inventoryDetailId;
    public Integer inventoryStatus;
    public String  remark;
    public Long    userId ;
    public List<ImageList> imgList;
    public Integer inventoryTypeId;

    /**
     * Each entry holds the image strings of one upload type, in the same shape as BaseImg in the
     * detail response.
     */
    public class ImageList implements Serializable{
        public Integer uploadTypeId;
        public String uploadTypeName;
        public List<String> imgs;
    }
}

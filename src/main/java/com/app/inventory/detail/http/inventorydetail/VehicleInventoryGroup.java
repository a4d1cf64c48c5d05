/*
 * One upload type's images as shown in the inventory grid. isShowDelBtn decides whether tapping
 * the add button opens the picker, and it is passed on to the preview screen.
 */
package com.app.inventory.detail.http.inventorydetail;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆盘点上传的分组数据
 */
public class VehicleInventoryGroup implements Serializable {
    public Integer uploadTypeId;
    public String uploadTypeName;
    public List<VehicleInventoryImg> vehicleInventoryImgs;
    public boolean isShowDelBtn;

    /**
     * One thumbnail. When isAddImage is true it stands for the add button, and its URL and path
     * fields are not read.
     */
    public class VehicleInventoryImg implements Serializable{
        public String imageUrl;
        public boolean isAddImage; //true 就是加图片图标 false:就是正常图片
        public String localImagePath;
        public int imageType;//1: 网络图片 其他: 本地图片
    }
}

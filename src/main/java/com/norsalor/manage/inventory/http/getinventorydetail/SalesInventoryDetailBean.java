/*
 * Reply payload for one inventory detail: vehicle identifiers, a stock status as both code and
 * display name, a remark, and an image list. Each image entry links a vehicle and inventory to a
 * picture path and type, with creator and status.
 */
package com.norsalor.manage.inventory.http.getinventorydetail;

import java.io.Serializable;
import java.util.List;

public class SalesInventoryDetailBean implements Serializable {
    public String frameNo;
    public Long modelId;
    public String modelName;
    public String licenseNo;
    public Integer stockStatus;
    public String stockStatusName;
    public String remark;

    public List<AgencyInventoryPicDto> imgList;

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing SalesInventoryDetailBean.
     */
    public class AgencyInventoryPicDto implements Serializable {
        public Long vehicleId;
        public Long inventoryId;
        public Integer picType;
        public String picPath;
        public Long createEmp;
        public String createTime;
        public String createName;
        public Integer status;
    }

}

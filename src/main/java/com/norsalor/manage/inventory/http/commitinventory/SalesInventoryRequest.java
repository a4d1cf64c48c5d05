package com.norsalor.manage.inventory.http.commitinventory;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for the commit-inventory call, sent by CommitInventoryModel; field names follow the
 * JSON keys noted beside them.
 */
public class SalesInventoryRequest implements Serializable {
    public Long id;
    public String frameNo; // "frameNo": "string",
    public Long modelId; //"modelId": 0,
    public String licenseNo; //"licenseNo": "string",
    public Long stockStatus; //"stockStatus": 0,
    public String remark; //"remark": "string",
    public Long vehicleId; //"vehicleId": 0,

    /**
     * Pictures attached to this vehicle's inventory record, each carrying its own vehicleId and
     * inventoryId.
     */
    public List<AgencyInventoryPicDto> imgList;

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * SalesInventoryRequest.
     */
    public class AgencyInventoryPicDto implements Serializable{
        public Long vehicleId; //"vehicleId": 0,
        public Long inventoryId; //"inventoryId": 0,
        public Integer picType; //"picType": 0,
        public String picPath; //"picPath": "string",
        public Long createEmp; //"createEmp": 0,
        public String createName; //"createName": "string"
    }

}

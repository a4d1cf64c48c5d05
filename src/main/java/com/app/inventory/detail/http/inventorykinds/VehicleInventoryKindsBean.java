/*
 * Holds one inventory kind from the server reply: a numeric type and its name, plus a rule with
 * two integer flags and a list of image groups, each naming an upload type and its image strings.
 */
package com.app.inventory.detail.http.inventorykinds;

import java.io.Serializable;
import java.util.List;

public class VehicleInventoryKindsBean implements Serializable {
    public Integer inventoryType;
    public String inventoryTypeName;
    public VehicleInventoryRuleDetail inventoryRule;

    public class VehicleInventoryRuleDetail implements Serializable {
        public Integer needUpload;
        public Integer needRemark;
        public List<VehicleInventoryImgBase> baseImg;

        public class VehicleInventoryImgBase implements Serializable {
            public Integer uploadTypeId;
            public String uploadTypeName;
            public List<String> imgs;
        }
    }
}

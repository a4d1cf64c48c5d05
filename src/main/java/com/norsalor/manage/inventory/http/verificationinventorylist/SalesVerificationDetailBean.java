/*
 * Reply payload for one inventory and its vehicles. The header repeats the inventory number,
 * expected, counted and absent counts, and audit data. inventoryDetailDtoList holds one row per
 * vehicle, with series, brand, model, frame and license numbers, dates, an order number and a
 * stock status given as code and name.
 */
package com.norsalor.manage.inventory.http.verificationinventorylist;

import java.io.Serializable;
import java.util.List;

public class SalesVerificationDetailBean implements Serializable {

    public String inventoryNo;
    public Integer shouldStockNum;
    public Integer actualStockNum;
    public Integer notInStockNum;
    public String auditTime;
    public String auditName;

    public List<SalesVerificationDetailListBean> inventoryDetailDtoList;

   public class SalesVerificationDetailListBean implements Serializable{
       public Long id;
       public String seriesName;
       public Long seriesId;
       public String brandName;
       public Long brandId;
       public String modelName;
       public Long modelId;
       public String frameNo;
       public String licenseNo;
       public String buyDate;
       public String InhouseTime;
       public String orderNo;
       public Long vehicleId;
       public Integer stockStatus;
       public String stockStatusName;
   }
}

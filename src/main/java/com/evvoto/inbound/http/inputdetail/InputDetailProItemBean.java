package com.evvoto.inbound.http.inputdetail;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Comments:获取入库商品列表和状态
 */

public class InputDetailProItemBean implements Serializable {
    /**
     * Per-item detail; scannedNum counts scans made so far against num.
     */
    public String componentNo; //商品编码
    public String componentName;  //商品名称
    public int num;	//数量
    public String positionName;	  //仓位名称
    public String batchNo;//批次号
    public int scannedNum;//已经扫描的数量
    public String storehouseName;   //仓库名字
    public String brandName;//品牌名字
    public String matchModels;//车型
    public String productName;//配件名称
    public String productNo;//配件编号
    public String specification;//规格
    public String unit;//单位
    /**
     * Maps each QR code to an Integer count for this item.
     */
    public HashMap<String,Integer> QrCodeMap;//二维码组哈希集合
}

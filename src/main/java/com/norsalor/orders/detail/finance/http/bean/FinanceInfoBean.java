package com.norsalor.orders.detail.finance.http.bean;

import com.norsalor.orders.detail.upload.http.UploadImgModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Finance choices gathered while filling an order; the int fields default to 0 when unset, so 0
 * cannot be told apart from "not chosen".
 */
public class FinanceInfoBean implements Serializable {
    public Double creditTotalLimit; // 授信总额度
    public int firstRate; // 首付比例
    /**
     * Holds the id of the dropdown entry, while firstRate holds its percentage value.
     */
    public int firstRateId; // 首付比例ID (下拉选列表返回值)
    public String firstRateName; // 首付比例（下拉选列表描述）
    public Double downPayAmount;// 上牌款
    public Double gpsSumprice;// GPS费
    public Double manageSumprice;// 管理费
    public Double salesSumpriceForApp;// 车辆出售价（金额）
    public Double firstPayTotal;// 首付总款
    public Double serviceSummoney;// 服务费
    public int stageTimeID;// 分期时间ID
    public int stageTime;// 分期时间
    public Double restPayAmount;// 月供金额
    public int payType;// 付款方式
    public int productId;//   产品ID
    public String productName;//  产品名称
    public int schemeId;// 产品方案ID

    /**
     * Images attached to this finance info; may be null.
     */
    public ArrayList<UploadImgModel> onSaleList;
}

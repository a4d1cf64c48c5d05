/*
 * Builds full vrms endpoint URLs by putting the API base in front of each fixed path. The base is
 * read from ApiUrls.getApiBase() on every call rather than stored, so a different base returned
 * later applies to the next URL built. Every path ends with "?", so callers append query
 * parameters such as "a=1&b=2" directly.
 */
package com.evvoto.forpublic.url;

import com.app.endpoints.ApiUrls;

/**
 * url地址。
 */

public class VrmsUrls {
    /**
     * The only place the base is read, and every public method goes through it.
     */
    private static String baseUrl() {
        return ApiUrls.getApiBase();
    }

    // 出库单列表
    public static String getOutOrderListUrl() {
        return baseUrl() + "/vrms/getOutOrderList?";
    }

    // 出库单信息
    public static String getOutOrderInfoUrl() {
        return baseUrl() + "/vrms/getOutOrderInfo?";
    }

    // 确认出库
    public static String confirmOutOperateUrl() {
        return baseUrl() + "/vrms/confirmOutOperate?";
    }

    // 入库单列表
    public static String getBackOrderListUrl() {
        return baseUrl() + "/vrms/getBackOrderList?";
    }

    // 入库单详情
    public static String getBackOrderDetailUrl() {
        return baseUrl() + "/vrms/getBackOrderDetail?";
    }

    // 确认入库
    public static String confirmBackOperateUrl() {
        return baseUrl() + "/vrms/confirmBackOperate?";
    }

    // 品牌列表
    public static String getBrandListUrl() {
        return baseUrl() + "/vrms/getBrandList?";
    }

    // 车系列表
    public static String getCarSeriesUrl() {
        return baseUrl() + "/vrms/getCarSeries?";
    }

    // 盘点单列表
    public static String getInventorySheetListUrl() {
        return baseUrl() + "/vrms/getInventorySheetList?";
    }

    // 仓库列表
    public static String getStoreHouseUrl() {
        return baseUrl() + "/vrms/getStoreHouse?";
    }

    // 库位信息
    public static String getPositionUrl() {
        return baseUrl() + "/vrms/getPosition?";
    }

    // 盘点单创建
    public static String createInventoryItemUrl() {
        return baseUrl() + "/vrms/createInventoryItem?";
    }

    // 已盘点车辆
    public static String getHasInventoryDetailUrl() {
        return baseUrl() + "/vrms/getHasInventoryDetail?";
    }

    // 车辆详情
    public static String getInventoryItemDetailUrl() {
        return baseUrl() + "/vrms/getInventoryItemDetail?";
    }

    // 车辆保存
    public static String putInventoryItemUrl() {
        return baseUrl() + "/vrms/putInventoryItem?";
    }
}

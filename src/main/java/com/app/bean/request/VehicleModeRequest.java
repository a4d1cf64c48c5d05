/*
 * Like OrderVehicleModeRequest, minus the store and product line filters.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 车型列表请求
 */
public class VehicleModeRequest implements Serializable {

    public String brandId; // 品牌ID
    public String seriesId; // 车系ID
}

/*
 * Narrows the models offered for an order by brand and series strings plus Integer store and
 * product line.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 下单选车型列表请求
 */
public class OrderVehicleModeRequest implements Serializable {

    public String brandId; // 品牌ID
    public String seriesId; // 车系ID
    public Integer deptId; // 门店ID
    public Integer productLine; // 产品线
}

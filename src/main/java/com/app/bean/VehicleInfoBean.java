package com.app.bean;

import java.io.Serializable;

/**
 * Uses snake_case names such as brand_name, so name-based JSON mapping expects those exact keys.
 */
public class VehicleInfoBean implements Serializable {
    // 在售id
    public String id;
    // 品牌名称
    public String brand_name;
    // 车系名称
    public String series_name;
    // 车型名称
    public String model_name;
    // 品牌日期
    public String brand_date;
    // 里程数
    public String miles;
    // 车源地
    public String deptName;
    // 售卖价格
    public String sellprice;
    // 车辆状态
    public String car_status;
    // 费用说明
    public String costDesc;
    //在售车辆照片
    public String[] vehiclePics;
}

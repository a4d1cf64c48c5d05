/*
 * Holds vehicle filter values (budget, car age, mileage, brand, gearbox, emission standard and
 * displacement ranges) as public Strings, with no accessors or checks.
 */
package com.app.bean;

import java.io.Serializable;

public class VehicleScreenBean implements Serializable{
    public String modelType;
    public String productLine;
    public String type;//默认"",1全款2按揭
    public String miles;
    public String minBudget;
    public String maxBudget;
    public String brandId;
    public String maxCarAge;
    public String minCarAge;
    public String maxMiles;
    public String minMiles;
    public String carColorType;
    public String gearBox;//变速箱
    public String dischargeStandType;//排放标准
    public String minCarExhustType;//最小排量
    public String maxCarExhustType;//最大排量
    /**
     * The only field with a default value; all the others start null.
     */
    public String isPromotion = "0";//是否有车券（0适用所有门店车 1车券不可用车）
}

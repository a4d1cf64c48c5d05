/*
 * Gathers the selectable vehicle filter groups (price, model, mileage, emission standard, gearbox
 * and car age) as lists of CarFilterBean.ConditionItem. The lists are null until assigned.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class VehicleFilterParamBean implements Serializable{

    public List<CarFilterBean.ConditionItem> priceType;

    public List<CarFilterBean.ConditionItem> carModel;

    public List<CarFilterBean.ConditionItem> maileinterval;

    public List<CarFilterBean.ConditionItem> dischargeStandType;

    public List<CarFilterBean.ConditionItem> gearBox;

    public List<CarFilterBean.ConditionItem> carAgeType;


}

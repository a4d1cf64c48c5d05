/*
 * One model group from ModelListResolver.re: brand, series and model ids and names, with
 * modelBaseList holding that model's vehicles.
 */
package com.norsalor.manage.car.bean;

import java.io.Serializable;
import java.util.List;

public class ModelListBean implements Serializable {
    public Long brandId;
    public String brandName;
    public Long seriesId;
    public String seriesName;
    public Long modelId;
    public String modelName;
    public Long modelNum;
    public List<VehicleDisplayInfo> modelBaseList;
}

/*
 * Vehicle model detail for display: area icon, model data, photo and tag lists and a configuration
 * link, via public fields with matching getters and setters.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class ModelDetailBean  implements Serializable {

    public String icon; //区域图片
    public VehicleModeListBean vehicleModel;
    /**
     * Null until set.
     */
    public List<String> basePics; //照片列表
    public List<String> tags; //标签列表
    public String confUrl; //配置链接

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public VehicleModeListBean getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(VehicleModeListBean vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    /**
     * Returns the stored list, not a copy.
     */
    public List<String> getBasePics() {
        return basePics;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here.
     */
    public void setBasePics(List<String> basePics) {
        this.basePics = basePics;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getConfUrl() {
        return confUrl;
    }

    public void setConfUrl(String confUrl) {
        this.confUrl = confUrl;
    }
}

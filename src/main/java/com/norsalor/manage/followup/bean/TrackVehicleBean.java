/*
 * One vehicle attached to a follow-up, given by brand, series and model id and name, with
 * department and creator ids.
 */
package com.norsalor.manage.followup.bean;

import java.io.Serializable;

public class TrackVehicleBean implements Serializable {
    public Long trackId;

    public Long brandId;
    public Long        seriesId;
    public Long        modelId;
    public String      brandName;
    public String      seriesName;
    public String      modelName;
    public Long        deptId;
    public String      deptName;
    public Long        creatorId;
}

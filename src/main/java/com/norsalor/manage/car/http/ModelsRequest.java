package com.norsalor.manage.car.http;

import java.io.Serializable;

/**
 * Request body for ModelListModel: the models of one series of one brand in a department.
 */
public class ModelsRequest implements Serializable {
    /**
     * Boxed ids stay null when unset instead of defaulting to 0.
     */
    public Long deptId;
    public Long brandId;
    public Long seriesId;
}

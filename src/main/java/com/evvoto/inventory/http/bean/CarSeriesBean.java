/*
 * Serializable wrapper around a list of car series.
 */
package com.evvoto.inventory.http.bean;

import java.io.Serializable;
import java.util.List;

public class CarSeriesBean implements Serializable {
    public List<CarSeriesItemBean> seriesList;
}

package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * A car series of a brand; isAll marks the "all series" row added on the client.
 */
public class CarSeriesItemBean implements Serializable {
    public long brandId;
    public long seriesId;
    public String seriesName;
    /**
     * Never set by the server; only the client-built row sets it.
     */
    public boolean isAll;
}

package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * A storage position (shelf) of a warehouse; isAll marks the "all positions" row added on the
 * client.
 */
public class ShelvesItemBean implements Serializable {
    public long positionId;
    public String positionName;
    /**
     * Defaults to false, so a row counts as the all-positions row only when set.
     */
    public boolean isAll;
}

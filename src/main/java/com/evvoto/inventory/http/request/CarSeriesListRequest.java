package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for the car series of one brand (command 2005); a null brandId means every brand.
 */
public class CarSeriesListRequest implements Serializable {
    public Long deptId;
    /**
     * Boxed so that the null "every brand" case can be sent.
     */
    public Long brandId;
}

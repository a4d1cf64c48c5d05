/*
 * Serializable body for the location-record POST: coordinates, address, remark, record time and
 * several identifier fields.
 */
package com.norsalor.homepage.http.lbs;

import java.io.Serializable;

public class UploadLocationRequest implements Serializable {

    public Integer type;

    public Long otherID;

    public Integer action;

    public Long userId;

    public String recordTime;

    /**
     * Coordinates are primitive, so an unset value is 0, while the boxed fields stay null.
     */
    public double lng;

    public double lat;

    public String address;

    public String remark;

}

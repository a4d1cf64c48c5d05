/*
 * Upload request body with a single temporary key, reachable through the public field or the
 * accessors.
 */
package com.app.inventory.detail.http.upload;

import java.io.Serializable;

public class UpLoadRequest implements Serializable {

    public String tempKey;

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }
}

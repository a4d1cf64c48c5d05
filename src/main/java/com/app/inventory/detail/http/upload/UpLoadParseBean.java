package com.app.inventory.detail.http.upload;

import java.io.Serializable;

/**
 * One uploaded file as the server reports it: its stored name and its URL.
 */
public class UpLoadParseBean implements Serializable {

    /**
     * Public and also behind accessors; both ways reach the same field.
     */
    public String imgName;

    public String imgUrl;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

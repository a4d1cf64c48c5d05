/*
 * Parsed upload reply, which extends the base resolver fields; re holds the list of parsed upload
 * entries returned by the server.
 */
package com.app.inventory.detail.http.upload;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.List;

public class UploadBaseResult extends BaseResolver implements Serializable {
    public List<UpLoadParseBean> re;


    public List<UpLoadParseBean> getRe() {
        return re;
    }

    public void setRe(List<UpLoadParseBean> re) {
        this.re = re;
    }
}

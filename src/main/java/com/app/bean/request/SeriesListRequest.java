/*
 * Series are fetched per brand; the one setter fills the string brandId.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 车系列表请求
 */
public class SeriesListRequest implements Serializable {

    public String brandId; // 品牌ID

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
}

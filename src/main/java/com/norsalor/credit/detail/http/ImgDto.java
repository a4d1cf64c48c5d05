/*
 * Serializable image entry holding a URL and an integer type code.
 */
package com.norsalor.credit.detail.http;

import java.io.Serializable;

public class ImgDto implements Serializable{

    // 图片地址
    public String url;

    // 图片类型
    public Integer imgType;
}

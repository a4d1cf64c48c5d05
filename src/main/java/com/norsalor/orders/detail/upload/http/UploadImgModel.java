/*
 * One image entry sent in uploads, holding a URL, a type code, an order id and a did value.
 */
package com.norsalor.orders.detail.upload.http;

import java.io.Serializable;

/**
 * 上传图片
 */
public class UploadImgModel implements Serializable {
  public Long did;
  // 授信订单
  public Long orderId;
  // 图片类型
  public Integer type;
  // 图片URL
  public String imgUrl;
}

/*
 * Upload body that pairs a boxed userId with the image entries to send.
 */
package com.norsalor.orders.detail.upload.http;

import java.io.Serializable;
import java.util.List;

/**
 * 图片上传
 */
public class UploadImgsRequest implements Serializable {
  public Long userId;
  public List<UploadImgModel> uploadImgs;
}

/*
 * Posts the UploadImgsRequest held as request data to the order image upload URL and parses
 * replies as UploadImgsResolver.
 */
package com.norsalor.orders.detail.upload.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 图片上传
 */
public class UploadImgsModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.uploadOrderImgUrl());
    setParam((UploadImgsRequest) getRequest().getData());
  }

  @Override
  protected Class getParseModelClass() {
    return UploadImgsResolver.class;
  }
}

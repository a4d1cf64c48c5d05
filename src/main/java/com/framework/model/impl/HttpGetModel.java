package com.framework.model.impl;

import com.framework.model.AbstractHttpModel;

/// <summary>
/// Http Get基类
/// </summary>
public class HttpGetModel extends AbstractHttpModel {
  /// <summary>
  /// 构造函数
  /// </summary>
  public HttpGetModel(String uri) {
    // The URI is set before any execute; the request still goes out as a POST via
    // AbstractHttpModel.
    super();
    this.setUri(uri);
  }
}

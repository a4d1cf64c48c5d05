package com.framework.model.impl;

import com.framework.model.AbstractHttpService;

/// <summary>
/// Http Get基类
/// </summary>
public class HttpGetService extends AbstractHttpService {
  /// <summary>
  /// 构造函数
  /// </summary>
  public HttpGetService(String uri) {
    // The URI is set before any execute; the request still goes out as a POST via
    // AbstractHttpService.
    super();
    this.setUri(uri);
  }
}

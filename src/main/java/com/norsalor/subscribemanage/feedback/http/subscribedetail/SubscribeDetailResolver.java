package com.norsalor.subscribemanage.feedback.http.subscribedetail;

import com.app.bean.resolver.BaseResolver;

/**
 * 预约详情 成功解析
 */
public class SubscribeDetailResolver extends BaseResolver {
  /**
   * 预约详情返回数据
   */
  public SubscribeDetailBean re;
}

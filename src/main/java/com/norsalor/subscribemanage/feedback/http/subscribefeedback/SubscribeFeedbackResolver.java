package com.norsalor.subscribemanage.feedback.http.subscribefeedback;

import com.app.bean.resolver.BaseResolver;

/**
 * 预约反馈成功解析
 */
public class SubscribeFeedbackResolver extends BaseResolver {
  /**
   * 预约反馈返回数据
   */
  public SubscribeFeedbackBean re;
}

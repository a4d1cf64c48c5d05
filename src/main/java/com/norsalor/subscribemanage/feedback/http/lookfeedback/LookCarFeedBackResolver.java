package com.norsalor.subscribemanage.feedback.http.lookfeedback;

import com.app.bean.resolver.BaseResolver;

/**
 * 看车反馈 成功解析
 */
public class LookCarFeedBackResolver extends BaseResolver {
  /**
   * 看车反馈 返回数据
   */
  public LookCarFeedBackBean re;
}

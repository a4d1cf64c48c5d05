package com.norsalor.subscribemanage.feedback.http.subscribefeedback;

import java.io.Serializable;

/**
 * 预约反馈成功反馈数据体
 */
public class SubscribeFeedbackBean implements Serializable {
  /**
   * 预约单状态
   */
  public Integer appointmentCode;
}

package com.norsalor.subscribemanage.feedback.http.lookfeedback;

import java.io.Serializable;

/**
 * 看车反馈成功返回数据体
 */
public class LookCarFeedBackBean implements Serializable {
  /**
   * 预约单主键id
   */
  public Long appointmentId;

  /**
   * 预约单状态
   */
  public Integer appointmentCode;
}

/*
 * Carries the appointment id and a userId that SubscribeDetailModel posts to fetch one
 * appointment's detail.
 */
package com.norsalor.subscribemanage.feedback.http.subscribedetail;

import java.io.Serializable;

/**
 * 预约详情接口传参
 */
public class SubscribeDetailRequest implements Serializable {
  /**
   * 主键id
   */
  public Long id;

  public Long userId;
}

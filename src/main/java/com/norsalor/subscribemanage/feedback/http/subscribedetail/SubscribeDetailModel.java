/*
 * Requests appointment detail by POST to ApiUrls.getAppointmentDetailUrl(); responses parse into
 * SubscribeDetailResolver, whose re holds a SubscribeDetailBean.
 */
package com.norsalor.subscribemanage.feedback.http.subscribedetail;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 预约详情
 */

public class SubscribeDetailModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.getAppointmentDetailUrl());
    // The cast throws unless the request param is a SubscribeDetailRequest.
    setParam((SubscribeDetailRequest) getRequest().getParam());
  }

  @Override
  protected Class getParseModelClass() {
    return SubscribeDetailResolver.class;
  }
}

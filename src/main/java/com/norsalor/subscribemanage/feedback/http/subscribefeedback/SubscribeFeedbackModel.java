/*
 * Sends appointment feedback by POST to ApiUrls.appointmentBackUrl() and parses replies into
 * SubscribeFeedbackResolver.
 */
package com.norsalor.subscribemanage.feedback.http.subscribefeedback;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 预约反馈
 */

public class SubscribeFeedbackModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.appointmentBackUrl());
    // The request param has to be a SubscribeFeedbackRequest, or this cast throws.
    setParam((SubscribeFeedbackRequest) getRequest().getParam());
  }

  @Override
  protected Class getParseModelClass() {
    return SubscribeFeedbackResolver.class;
  }
}

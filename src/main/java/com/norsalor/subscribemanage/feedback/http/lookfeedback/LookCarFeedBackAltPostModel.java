/*
 * Sends car-viewing feedback by POST to ApiUrls.seeCarBackUrl(); responses are parsed as
 * LookCarFeedBackResolver.
 */
package com.norsalor.subscribemanage.feedback.http.lookfeedback;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

/**
 * 看车反馈请求
 */

public class LookCarFeedBackAltPostModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.seeCarBackUrl());
    // The cast throws ClassCastException unless the request param is a LookCarFeedBackRequest.
    setParam((LookCarFeedBackRequest) getRequest().getParam());
  }

  @Override
  protected Class getParseModelClass() {
    return LookCarFeedBackResolver.class;
  }
}

/*
 * Makes error data the failed HttpResult on a bad code and null on an exception.
 */
package com.framework.model.impl;

import com.framework.model.AbstractHttpModel;
import com.framework.net.HttpResult;

public abstract class HttpPostModel extends AbstractHttpModel {

  @Override
  protected Object getErrorResponse(HttpResult httpResult) {
    return httpResult;
  }

  @Override
  protected Object getErrorResponse(Exception e) {
    return null;
  }
}

/*
 * Holds a uri and an arbitrary stream object, plus the same overridable request hook and result
 * mappings as the HTTP models. It leaves go abstract, so each subclass decides how these are used.
 */
package com.framework.model;

import com.app.util.ResultMessageUtil;
import com.framework.net.HttpResult;

import org.apache.http.client.methods.HttpRequestBase;

public abstract class AbstractStreamModel extends AbstractModel {
  public static String TAG = "AbstractStreamModel";

  private String uri;

  private Object stream = null;

  public Object getStream() {
    return stream;
  }

  public void setStream(Object stream) {
    this.stream = stream;
  }

  public String getUri() {
    return this.uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  protected void onBeforeExecute(HttpRequestBase httpRequestBase) {
  }

  protected Object getSuccessResponse(HttpResult httpResult) {
    return httpResult;
  }

  protected Object getErrorResponse(HttpResult httpResult) {
    return null;
  }

  protected Object getErrorResponse(Exception e) {
    return e;
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    // On finalization, passes this instance with this class to ResultMessageUtil.clearFields.
    ResultMessageUtil.clearFields(this, AbstractStreamModel.class);
  }
}

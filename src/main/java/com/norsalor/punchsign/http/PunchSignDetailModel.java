/*
 * Posts a record detail query: prepare sets the detail endpoint and forwards the request's
 * PunchSignDetailRequest, and the reply is parsed into PunchSignDetailResolver.
 */
package com.norsalor.punchsign.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class PunchSignDetailModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.getLocationRecordDetailUrl());
    PunchSignDetailRequest param = (PunchSignDetailRequest)getRequest().getParam();
    setParam(param);
  }

  @Override
  protected Class getParseModelClass() {
    return PunchSignDetailResolver.class;
  }
}

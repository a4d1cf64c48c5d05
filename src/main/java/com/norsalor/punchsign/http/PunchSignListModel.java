/*
 * Posts the paged record list request to the list endpoint and parses the reply into
 * PunchSignListResolver, which the list screen reads.
 */
package com.norsalor.punchsign.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class PunchSignListModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.getLocationRecordListUrl());
    PunchSignListRequest param = (PunchSignListRequest)getRequest().getParam();
    setParam(param);
  }

  @Override
  protected Class getParseModelClass() {
    return PunchSignListResolver.class;
  }
}

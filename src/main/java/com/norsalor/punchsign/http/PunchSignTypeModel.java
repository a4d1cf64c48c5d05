/*
 * Posts the record type query to its endpoint and parses the reply into PunchSignTypeResolver,
 * which holds the available record types.
 */
package com.norsalor.punchsign.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class PunchSignTypeModel extends HttpPostModel {
  @Override
  protected void prepare() {
    setUri(ApiUrls.getLocationRecordTypeListUrl());
    PunchSignTypeRequest param = (PunchSignTypeRequest)getRequest().getParam();
    setParam(param);
  }

  @Override
  protected Class getParseModelClass() {
    return PunchSignTypeResolver.class;
  }
}

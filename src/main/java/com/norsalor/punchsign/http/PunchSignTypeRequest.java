/*
 * Parameters for the record type query, only the user id; finalize clears the field on collection.
 */
package com.norsalor.punchsign.http;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class PunchSignTypeRequest implements Serializable {
  public Long userId;
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignTypeRequest.class);
  }
}

/*
 * Parameters for one list page: user id, 1-based page number and page size; finalize clears the
 * fields on collection.
 */
package com.norsalor.punchsign.http;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class PunchSignListRequest implements Serializable {
  public Long userId;
  public Integer page;
  public Integer pageSize;
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignListRequest.class);
  }
}

/*
 * Parameters for the record detail query; finalize has ResultMessageUtil clear the fields when the
 * object is collected.
 */
package com.norsalor.punchsign.http;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;

public class PunchSignDetailRequest implements Serializable {
  public Long id;
  public Long userId;

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignDetailRequest.class);
  }
}

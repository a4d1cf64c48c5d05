/*
 * Type list response holding the base resolver fields plus the record types in re; finalize clears
 * the fields through ResultMessageUtil.
 */
package com.norsalor.punchsign.http;

import com.app.bean.resolver.BaseResolver;
import com.app.util.ResultMessageUtil;
import com.norsalor.punchsign.bean.RecordsTypeBean;

import java.util.List;

public class PunchSignTypeResolver extends BaseResolver {
  public List<RecordsTypeBean> re;

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignTypeResolver.class);
  }
}

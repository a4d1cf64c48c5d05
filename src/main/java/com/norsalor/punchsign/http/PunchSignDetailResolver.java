/*
 * Detail response holding the base resolver fields plus the record in re; finalize clears the
 * fields through ResultMessageUtil on collection.
 */
package com.norsalor.punchsign.http;

import com.app.bean.resolver.BaseResolver;
import com.app.util.ResultMessageUtil;
import com.norsalor.punchsign.bean.RecordDetailBean;

public class PunchSignDetailResolver extends BaseResolver {
  public RecordDetailBean re;

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignDetailResolver.class);
  }
}

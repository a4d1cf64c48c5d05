/*
 * List response holding status and msg from the base resolver plus the grouped page in re;
 * finalize clears the fields on collection.
 */
package com.norsalor.punchsign.http;

import com.app.bean.resolver.BaseResolver;
import com.app.util.ResultMessageUtil;
import com.norsalor.punchsign.bean.RecordListBean;

public class PunchSignListResolver extends BaseResolver {
  public RecordListBean re;

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    ResultMessageUtil.clearFields(this, PunchSignListResolver.class);
  }
}

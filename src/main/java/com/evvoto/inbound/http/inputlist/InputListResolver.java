/*
 * Reply to a list post, carrying an InputListBean in re.
 */
package com.evvoto.inbound.http.inputlist;

import com.app.bean.resolver.BaseResolver;

/**
 * Comments:入库列表结果
 */

public class InputListResolver  extends BaseResolver {
  public InputListBean re;
}

/*
 * Reply to a detail post, carrying an InputDetailBean in re.
 */
package com.evvoto.inbound.http.inputdetail;

import com.app.bean.resolver.BaseResolver;

/**
 * Comments:获取入库商品列表和状态
 */

public class InputDetailResolver  extends BaseResolver {
   public InputDetailBean re;
}

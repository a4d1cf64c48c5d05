/*
 * Parsed list reply; re holds the orders and the totalNum read by OutputListFragment.
 */
package com.evvoto.outbound.http.outputList;

import com.app.bean.resolver.BaseResolver;

/** 出库列表接口的解析器 */
public class OutputListResolver extends BaseResolver {

	public OutputListBean re;

}

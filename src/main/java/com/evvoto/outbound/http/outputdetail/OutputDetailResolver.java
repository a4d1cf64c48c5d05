/*
 * Parsed detail reply; re holds the order header with its waiting and finished product lists.
 */
package com.evvoto.outbound.http.outputdetail;

import com.app.bean.resolver.BaseResolver;

/**
 * 出库单详情接口解析
 * 
 *
 */
public class OutputDetailResolver extends BaseResolver {

	public OutputDetailBean re;

}

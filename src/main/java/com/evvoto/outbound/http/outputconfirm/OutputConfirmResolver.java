package com.evvoto.outbound.http.outputconfirm;

import com.app.bean.resolver.BaseResolver;

/**
 * 出库确认接口解析
 * 
 */
public class OutputConfirmResolver extends BaseResolver {
	
	/**0:提交失败；1：提交成功**/
	public int re;
	
}

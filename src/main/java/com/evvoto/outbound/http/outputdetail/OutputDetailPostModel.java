/*
 * Posts the OutputDetailRequest body to the out-order info URL and parses the reply as an
 * OutputDetailResolver; the body must be that request type.
 */
package com.evvoto.outbound.http.outputdetail;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

/**
 * 获取出库单详情Model
 * 
 *
 */
public class OutputDetailPostModel extends HttpPostModel {

	@Override
	protected void prepare() {
		setUri(VrmsUrls.getOutOrderInfoUrl());
		setParam((OutputDetailRequest) getRequest().getBody());
	}

	@Override
	protected Class getParseModelClass() {
		return OutputDetailResolver.class;
	}

}

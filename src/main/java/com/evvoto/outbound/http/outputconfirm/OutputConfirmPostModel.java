/*
 * Posts the OutputConfirmRequest body to the confirm-output URL and parses the reply as an
 * OutputConfirmResolver; the body must be that request type.
 */
package com.evvoto.outbound.http.outputconfirm;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

/**
 * 提交出库操作接口
 * 
 *
 */
public class OutputConfirmPostModel extends HttpPostModel {

	@Override
	protected void prepare() {
		setUri(VrmsUrls.confirmOutOperateUrl());
		setParam((OutputConfirmRequest) getRequest().getBody());
	}

	@Override
	protected Class getParseModelClass() {
		return OutputConfirmResolver.class;
	}

}

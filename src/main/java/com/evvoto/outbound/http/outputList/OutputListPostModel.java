/*
 * Posts the OutputListRequest body to the out-order list URL and parses the reply into an
 * OutputListResolver; prepare requires the request body to be that type.
 */
package com.evvoto.outbound.http.outputList;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

/**
 * 获取出库列表PostModel
 * 
 *
 */
public class OutputListPostModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(VrmsUrls.getOutOrderListUrl());
        setParam((OutputListRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return OutputListResolver.class;
    }

}

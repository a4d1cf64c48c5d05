/*
 * Posts the InputDetailRequest held as request data to the URL from VrmsUrls.getBackOrderDetailUrl
 * and has the reply parsed into InputDetailResolver; other data types fail the cast.
 */
package com.evvoto.inbound.http.inputdetail;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

/**
 * Comments:获取入库商品列表和状态
 */

public class InputDetailPostModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getBackOrderDetailUrl());
        setParam((InputDetailRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return InputDetailResolver.class;
    }
}

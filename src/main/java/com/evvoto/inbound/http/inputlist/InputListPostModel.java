/*
 * Posts the InputListRequest held as request data to the URL from VrmsUrls.getBackOrderListUrl and
 * has the reply parsed into InputListResolver; other data types fail the cast.
 */
package com.evvoto.inbound.http.inputlist;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

public class InputListPostModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(VrmsUrls.getBackOrderListUrl());
        setParam((InputListRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return InputListResolver.class;
    }
}

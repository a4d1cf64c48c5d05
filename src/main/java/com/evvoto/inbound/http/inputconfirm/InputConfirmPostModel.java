/*
 * Posts the InputConfirmRequest held as request data to the URL from
 * VrmsUrls.confirmBackOperateUrl and has the reply parsed into InputConfirmResolver; other data
 * types fail the cast in prepare.
 */
package com.evvoto.inbound.http.inputconfirm;

import com.framework.model.impl.HttpPostModel;
import com.evvoto.forpublic.url.VrmsUrls;

/**
 * Comments:入库结果确认
 */

public class InputConfirmPostModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(VrmsUrls.confirmBackOperateUrl());
        setParam((InputConfirmRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return InputConfirmResolver.class;
    }
}

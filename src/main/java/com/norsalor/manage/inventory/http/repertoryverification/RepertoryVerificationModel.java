/*
 * Fetches one page of inventories. prepare targets the list URL and sends the body, which must be
 * a RepertoryVerificationRequest or the cast throws; replies parse into
 * RepertoryVerificationResolver.
 */
package com.norsalor.manage.inventory.http.repertoryverification;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class RepertoryVerificationModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getInventoryListUrl());
        setParam((RepertoryVerificationRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return RepertoryVerificationResolver.class;
    }
}

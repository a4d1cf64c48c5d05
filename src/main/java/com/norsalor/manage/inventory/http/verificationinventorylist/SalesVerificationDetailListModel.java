/*
 * Fetches one inventory's vehicle rows. prepare targets the detail-list URL and sends the body,
 * which must be a SalesVerificationDetailListRequest or the cast throws; replies parse into
 * SalesVerificationDetailListResolver.
 */
package com.norsalor.manage.inventory.http.verificationinventorylist;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SalesVerificationDetailListModel extends HttpPostModel{
    @Override
    protected void prepare() {
        setUri(ApiUrls.getInventoryDetailListUrl());
        setParam((SalesVerificationDetailListRequest) getRequest().getBody());
    }

    @Override
    protected Class getParseModelClass() {
        return SalesVerificationDetailListResolver.class;
    }
}

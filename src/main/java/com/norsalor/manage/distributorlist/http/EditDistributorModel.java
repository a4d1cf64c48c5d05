/*
 * Posts an EditDistributorRequest to the edit-distributor URL and names EditDistributorResolver,
 * whose re field is a boolean, for the reply.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class EditDistributorModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.editDistributorUrl());
        setParam((EditDistributorRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return EditDistributorResolver.class;
    }
}

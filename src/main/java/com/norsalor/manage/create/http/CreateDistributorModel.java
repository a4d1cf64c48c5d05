/*
 * Posts the CreateDistributorRequest held in the request data to the create-distributor URL and
 * parses the reply as a CreateDistributorResolver.
 */
package com.norsalor.manage.create.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreateDistributorModel extends HttpPostModel
{
    @Override
    protected void prepare()
    {
        setUri(ApiUrls.createDistributorUrl());
        setParam((CreateDistributorRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass()
    {
        return CreateDistributorResolver.class;
    }
}

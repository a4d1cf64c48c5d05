/*
 * Reply to a create-distributor call, adding one Long field, re, to BaseResolver.
 */
package com.norsalor.manage.create.http;

import com.app.bean.resolver.BaseResolver;

public class CreateDistributorResolver extends BaseResolver
{
    public Long re;
}

/*
 * Reply type for EditDistributorModel; its public field re is a primitive boolean, so it is false
 * until set.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.bean.resolver.BaseResolver;

public class EditDistributorResolver extends BaseResolver {

    public boolean re;
}

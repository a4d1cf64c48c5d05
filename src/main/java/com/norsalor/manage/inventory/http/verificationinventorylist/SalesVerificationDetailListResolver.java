/*
 * Detail-list reply wrapper whose re carries a SalesVerificationDetailBean.
 */
package com.norsalor.manage.inventory.http.verificationinventorylist;

import com.app.bean.resolver.BaseResolver;

public class SalesVerificationDetailListResolver extends BaseResolver {
    public SalesVerificationDetailBean re;
}

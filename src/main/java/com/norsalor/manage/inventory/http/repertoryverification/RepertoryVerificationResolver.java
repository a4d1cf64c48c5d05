/*
 * List reply wrapper whose re carries a RepertoryVerificationBean.
 */
package com.norsalor.manage.inventory.http.repertoryverification;

import com.app.bean.resolver.BaseResolver;

public class RepertoryVerificationResolver extends BaseResolver {
    public RepertoryVerificationBean re;
}

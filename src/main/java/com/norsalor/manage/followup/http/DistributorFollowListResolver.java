/*
 * Reply to the list request; re carries the page, which is read when the status is positive.
 */
package com.norsalor.manage.followup.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.followup.bean.DistributorFollowListBean;

/**
 * 获取分销商跟进记录列表Resolver
 */
public class DistributorFollowListResolver extends BaseResolver {
    public DistributorFollowListBean re;
}

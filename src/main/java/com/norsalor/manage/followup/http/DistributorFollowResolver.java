/*
 * Reply to the create request, whose re field holds a single Long.
 */
package com.norsalor.manage.followup.http;

import com.app.bean.resolver.BaseResolver;

/**
 * 创建分销商跟进记录
 */
public class DistributorFollowResolver extends BaseResolver {
    public Long re;
}

/*
 * Reply listing follow-up result options; each inner bean pairs a display name with its enumId.
 */
package com.norsalor.manage.followup.http;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.List;

/**
 * 获取跟进结果Resolver
 */
public class DistributorFollowResultResolver extends BaseResolver {
    public List<DistributorFollowResultBean> re;

    public class DistributorFollowResultBean implements Serializable {
        public String name;
        public Integer enumId;
    }
}

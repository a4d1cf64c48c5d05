/*
 * Reply listing follow-up type options; each inner bean pairs a display name with its enumId.
 */
package com.norsalor.manage.followup.http;

import com.app.bean.resolver.BaseResolver;

import java.io.Serializable;
import java.util.List;

/**
 * 获取接待类型List
 */
public class DistributorReceptionTypeResolver extends BaseResolver {
    public List<DistributorReceptionTypeBean> re;

    public class DistributorReceptionTypeBean implements Serializable {
        public String name;
        public Integer enumId;
    }
}

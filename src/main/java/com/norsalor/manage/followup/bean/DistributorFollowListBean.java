/*
 * Holds one page of follow-up records and the total count across all pages.
 */
package com.norsalor.manage.followup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 页面数据
 */
public class DistributorFollowListBean implements Serializable {
    public Integer total;
    public List<DistributorFollowBean> list;
}

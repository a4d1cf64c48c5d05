/*
 * Serializable body for DistributorListModel that combines keyword search, page and pageSize, sort
 * and orderBy, the user id, and filters on follow-up, verification, intent level and visit status.
 * Every field is a boxed number, a String or an array, so each one starts as null until the caller
 * sets it, and the time bounds are carried as strings.
 */
package com.norsalor.manage.distributorlist.http;

import java.io.Serializable;

public class DistributorListRequest implements Serializable {
    public String keyword;
    public Integer page;
    public Integer pageSize;
    public Long userId;
    public Integer sort;
    public Integer orderBy;

    /**
     * 跟进状态
     */
    public Integer dealStatus;
    /**
     * 开始时间
     */
    public String dealStartTime;
    /**
     * 结束时间
     */
    public String dealEndTime;

    /**
     * 认证状态
     */
    public Integer verifyStatus;
    /**
     * 认证开始时间
     */
    public String verifyStartTime;
    /**
     * 认证结束时间
     */
    public String verifyEndTime;
    /**
     * 意向等级
     */
    public Integer creditStatus;

    /**
     * 意向等级，多选时取值
     */
    public Integer[] creditLevelArr;
    /**
     * 上次到访时间
     */
    public String trackStartTime;
    /**
     * 到访结束时间
     */
    public String trackEndTime;
    public Integer trackStatus;

    public Integer filterType;
}

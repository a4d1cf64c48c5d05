/*
 * Same three string fields as LookCarTaskRequest, but for phone follow-up tasks.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 电话回访任务列表请求；分页参数以字符串发送
 */
public class TelephonInverviewsTaskRequest implements Serializable {

    public String pageNum;
    public String pageSize;
    public String time; // 查询日期
}

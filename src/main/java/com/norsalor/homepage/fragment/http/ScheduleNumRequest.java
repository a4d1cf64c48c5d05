/*
 * Request parameters for the homepage task count: the user's id.
 */
package com.norsalor.homepage.fragment.http;

import java.io.Serializable;

/**
 * 首页任务数量请求参数
 */
public class ScheduleNumRequest implements Serializable {
    public Long userId;//用户id
}

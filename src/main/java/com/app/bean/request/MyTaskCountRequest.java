/*
 * Single string field; the date range travels as one text value.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 我的任务数量请求
 */
public class MyTaskCountRequest implements Serializable {

    public String time; // 日期范围
}

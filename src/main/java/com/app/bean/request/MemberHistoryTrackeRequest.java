/*
 * History is looked up by mobile number alone, not by customer ID.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户历史跟踪记录请求
 */
public class MemberHistoryTrackeRequest implements Serializable {

    public String mobile; // 客户手机号
}

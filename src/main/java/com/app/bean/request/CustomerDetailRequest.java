/*
 * Lookup by customer ID and mobile, both carried as strings.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户详情请求
 */
public class CustomerDetailRequest implements Serializable {

    public String Id; // 客户ID
    public String mobile; // 手机号
}

/*
 * Both fields are strings, so deptId here is text, not an Integer.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 按手机号检查客户是否已存在
 */
public class CheckMemberRequest implements Serializable {

    public String mobile; // 手机号
    public String deptId; // 门店ID
}

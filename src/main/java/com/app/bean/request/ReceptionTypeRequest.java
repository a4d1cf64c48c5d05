/*
 * Reception types are listed per customer status, passed as a string.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 接待类型列表请求
 */
public class ReceptionTypeRequest implements Serializable {

    public String status; // 客户状态
}

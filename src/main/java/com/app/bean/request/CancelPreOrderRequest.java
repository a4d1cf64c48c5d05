/*
 * Callers assign both public fields directly; unset Integers stay null.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 取消预约单请求
 */
public class CancelPreOrderRequest implements Serializable {

    public Integer id; // 预约单ID
    public Integer deptId; // 门店ID
}

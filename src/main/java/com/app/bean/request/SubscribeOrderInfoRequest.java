/*
 * Detail lookup for one booking, keyed by its Integer ID alone.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 预约单详情请求
 */
public class SubscribeOrderInfoRequest implements Serializable {

    public Integer id; // 预约单ID
}

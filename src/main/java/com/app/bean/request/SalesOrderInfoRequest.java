package com.app.bean.request;

import java.io.Serializable;

/**
 * 销售单详情请求
 */
public class SalesOrderInfoRequest implements Serializable {

    public Integer id; // 销售单ID
}

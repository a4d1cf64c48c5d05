/*
 * Paged booking list with Integer paging, matching SalesOrderListRequest's three-field shape.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 预约单列表请求
 */
public class SubscribeOrderListRequest implements Serializable {

    public Integer pageNum;
    public Integer pageSize;
    public Integer bookOrderStatus; // 预约单状态，未设置时不发送
}

package com.app.bean.request;

import java.io.Serializable;

/**
 * 销售单列表请求
 */
public class SalesOrderListRequest implements Serializable {

    public Integer pageNum;
    public Integer pageSize;
    public Integer saleStatus; // 销售单状态，未设置时不发送
}

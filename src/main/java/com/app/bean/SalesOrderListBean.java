/*
 * Carries one page of sales orders together with its paging totals: order count, page count,
 * current page and page size.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class SalesOrderListBean implements Serializable {
    // 订单总数
    public Integer listSize;
    // 总页数
    public Integer totalPage;
    // 页码
    public Integer curpage;
    // 每页数量
    public Integer pageSize;
    public List<SalesOrderListItemBean> orderList;
}

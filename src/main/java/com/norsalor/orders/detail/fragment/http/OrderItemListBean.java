/*
 * One page of order search results: paging numbers, the total count and the order rows.
 */
package com.norsalor.orders.detail.fragment.http;

import java.io.Serializable;
import java.util.List;

public class OrderItemListBean implements Serializable {

    public Integer curPage;
    public Integer pageSize;
    public Integer count;
    public List<OrderSaleItenBean> rows;

}

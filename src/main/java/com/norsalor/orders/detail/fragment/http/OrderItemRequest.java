/*
 * Search request body: user id, page, page size, keyword text and the sale order status filter.
 */
package com.norsalor.orders.detail.fragment.http;

import java.io.Serializable;

public class OrderItemRequest implements Serializable {

    public Long userId;
    public Integer page;
    public Integer pageSize;
    public String keywords;
    public Integer saleOrderStatus;


}

/*
 * Request body for cancelling one sales order on behalf of a user.
 */
package com.norsalor.orders.detail.details.http.cancel;

import java.io.Serializable;

public class OrderCancelRequest implements Serializable {
    public Long userId;   // 当前登录分销商用户id
    public Long id;         // 销售订单id
}

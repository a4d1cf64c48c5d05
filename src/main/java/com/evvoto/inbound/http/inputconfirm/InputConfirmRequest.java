/*
 * Body of a confirm post: order number, employee id and the list of items being confirmed.
 */
package com.evvoto.inbound.http.inputconfirm;

import java.io.Serializable;
import java.util.List;

/**
 * Comments:入库结果确认
 */

public class InputConfirmRequest implements Serializable{
    public  String orderNum;//订单号
    public String employeeId;
    public List<InputConfirmItemBean> backProductList;//商品列表
}

/*
 * Body of a detail post, naming the order by its number.
 */
package com.evvoto.inbound.http.inputdetail;

import java.io.Serializable;

/**
 * Comments:获取入库商品列表和状态
 */

public class InputDetailRequest implements Serializable{
    public String orderNum;//入库单号
}

/*
 * Reply payload for an order's details, splitting its items into a waiting list and a finished
 * list.
 */
package com.evvoto.inbound.http.inputdetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comments:获取入库商品列表和状态
 */

public class InputDetailBean implements Serializable {
    public ArrayList<InputDetailProItemBean> waitProductList;//未入库商品列表
    public ArrayList<InputDetailProItemBean> finishProductList;//已入库商品列表
}

/*
 * Reply payload for the order list: total count, page size, page number and that page's orders.
 */
package com.evvoto.inbound.http.inputlist;

import com.evvoto.forpublic.custom.inoutput.http.bean.InOutputListItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comments:入库列表的Bean
 */

public class InputListBean implements Serializable {
    public int totalNum;
    public int pageSize;
    public int pageNum;
    public ArrayList<InOutputListItemBean> backOrderList;//入库单列表
}

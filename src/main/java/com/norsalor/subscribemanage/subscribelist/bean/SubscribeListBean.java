/*
 * Serializable page of SubscribeBean rows, with total count, current page and page size.
 */
package com.norsalor.subscribemanage.subscribelist.bean;

import java.io.Serializable;
import java.util.List;

public class SubscribeListBean implements Serializable {

    public Integer count;
    public Integer curPage;
    public Integer pageSize;
    public List<SubscribeBean> rows;
}

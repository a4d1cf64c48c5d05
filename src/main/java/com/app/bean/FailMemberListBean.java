/*
 * One page of members with paging counts, the same shape as CustomerListBean but without finalize.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class FailMemberListBean implements Serializable {
    public  Integer curpage;
    public  Integer pageSize;
    public Integer totalPage;
    public Integer listSize;

    public List<CustomersBean> memberList;
}

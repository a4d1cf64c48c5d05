/*
 * Body of a list post: company id, time-range type and the page wanted.
 */
package com.evvoto.inbound.http.inputlist;

import java.io.Serializable;

/**
 * Comments:入库列表请求
 */

public class InputListRequest implements Serializable{
    public String deptId;//	公司ID
    public int type; // 时间范围类型
    public int pageNum;
    public int pageSize;
}

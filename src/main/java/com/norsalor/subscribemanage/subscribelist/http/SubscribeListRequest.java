package com.norsalor.subscribemanage.subscribelist.http;

import java.io.Serializable;

/**
 * 预约需求单列表请求参数
 */
public class SubscribeListRequest implements Serializable {
    public Long userId;//用户id
    /**
     * 预约状态（0、1、2 对应三个页签）；搜索时不传
     */
    public Integer status;
    public String keywords;//搜索关键字
    public Integer page;//页码，从1开始
    /**
     * Boxed fields stay null when unset, unlike primitives that default to 0.
     */
    public Integer pageSize;//每页条数
}

package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户信息请求（1007 按ID和手机号加载，1070 按手机号和门店查询）
 */
public class CustomerInfoRequest implements Serializable {

    public String Id; // 客户ID
    public String mobile; // 手机号
    /**
     * Left null for 1007, which loads by Id and mobile.
     */
    public Integer deptId; // 门店ID
}

/*
 * Two-field request; memberId is a string, while deptId is an Integer that stays null if setDeptId
 * is never called.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 激活战败客户请求
 */
public class ActivateFailedMemberRequest implements Serializable {

    public String memberId; // 客户ID
    public Integer deptId; // 门店ID

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }
}

/*
 * Holds a user's profile: identity and department data, role, permissions, data scope and area.
 * Several string fields default to empty strings rather than null.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 用户信息bean数据
 * 方式：将整理数据存入此bean中
 */
public class UserBean implements Serializable {
    // 用户ID
    public String userId = "";
    // 真实姓名
    public String userName = "";
    // 性别
    public Integer sex = null;
    // 手机号码
    public String mobile;
    // 邮箱
    public String email;
    // 职位
    public String position = "";
    // 部门编号
    public String deptId = "";
    // 部门名称
    public String deptName;
    // 角色ID
    public String rolesId;
    // 角色名称
    public String roleName;

    // 基础信息 结束

    public String salesManager;

    public String site = "";

    public List<UserPermissionBean> userPermission;

    /**
     * 能查看的数据范围
     */
    public String deptScope;

    public Integer areaId;

    public String areaName;

    public String firstLevelMobile;

    public String secondLevelMobile;

    /**
     * Runs when the garbage collector reclaims the object, at no set time. It calls the superclass
     * finalizer first, then passes this instance and UserBean.class to
     * ResultMessageUtil.clearFields.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        ResultMessageUtil.clearFields(this,UserBean.class);
    }
}

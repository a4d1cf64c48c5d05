/*
 * Carries only the user ID, as a string, for logout.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 退出登录请求
 */
public class LogoutRequest implements Serializable {

    public String userId; // 用户ID
}

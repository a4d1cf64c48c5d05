package com.app.bean.request;

import java.io.Serializable;

/**
 * 员工登录请求（LoginModel 发送）。The login screen sends DistributorLoginRequest instead, so
 * this one carries no fields.
 */
public class LoginRequest implements Serializable {
}

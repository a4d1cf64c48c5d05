/*
 * Login payload built in two steps: the constructor fixes account and password, then the four
 * setters add device details, each of which stays null if its setter is skipped.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 登录请求：账号、密码和设备信息
 */
public class DistributorLoginRequest implements Serializable {

    public String userName; // 账号
    public String password; // 密码
    public String deviceId; // 设备名称
    /**
     * A separate identifier from deviceId, which holds the device name.
     */
    public String imei;
    public String system; // 系统版本
    public String tab; // 客户端类型，如 Android

    public DistributorLoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}

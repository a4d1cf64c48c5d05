/*
 * Mutable status holder; an unset status stays 0, which is not below zero, so a bean the server
 * left empty reads as no error.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 业务数据的状态部分 {status, msg}：status 小于 0 时 msg 为出错提示。
 */
public class UCSParseBean implements Serializable {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

package com.app.bean;

import java.io.Serializable;

/**
 * 接口应答外层（解密后的 JSON {code, msg, content, u}）。content 是交给各解析类的业务数据，
 * u 是服务端下发的会话标识。
 */
public class MapiParseBean implements Serializable {

    /**
     * An unset code stays 0, which is not the success value 1, so a reply without a code counts as
     * failed.
     */
    private int code; // 应答码，1 为成功
    private String msg; // 应答信息
    /**
     * Kept as Object because each response carries a different business shape; the parser that
     * receives it decides the concrete type.
     */
    private Object content; // 业务数据
    private String u; // 会话标识

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    /**
     * The session id under the name the upload path reads; it is the same value as u.
     */
    public String getUid() {
        return u;
    }
}

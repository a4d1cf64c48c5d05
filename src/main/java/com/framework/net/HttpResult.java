package com.framework.net;

/**
 * The outcome of one HTTP call: a status code (the server's envelope code, or a negative network
 * error), the body text, the message, the session id the server handed back, or raw bytes.
 */
public class HttpResult {
    private int code;
    private String result;
    private String msg;
    private String UUID;
    private byte[] bytes;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * The array is stored and returned as given, so later changes to it show through both.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        // The session id and the bytes are left out, so logging a result does not print them.
        return "HttpResult [code=" + code + ", msg=" + msg + ", result=" + result + "]";
    }
}

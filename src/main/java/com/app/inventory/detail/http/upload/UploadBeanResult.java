package com.app.inventory.detail.http.upload;

import java.io.Serializable;

/**
 * Whole (decrypted) answer of a file upload: code, msg and u of the envelope, and the upload
 * result in content.
 */
public class UploadBeanResult implements Serializable {

    /**
     * An int, so a code that is never set reads as 0.
     */
    private int code;

    private String msg;

    private String u;

    /**
     * Stays null until set; check it before use.
     */
    private UploadBaseResult content;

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

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public UploadBaseResult getContent() {
        return content;
    }

    public void setContent(UploadBaseResult content) {
        this.content = content;
    }
}

/*
 * Serializable holder of a public version string, integer status and message text.
 */
package com.ixberel.basemodule.app.bean;

import java.io.Serializable;

/**
 * 基类
 */
public class BaseResult implements Serializable {
    public String version;
    public int status;
    public String msg;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}

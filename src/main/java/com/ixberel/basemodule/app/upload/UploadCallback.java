/*
 * UploadTask reports start, percent progress, decrypted body, error status and finish here.
 */
package com.ixberel.basemodule.app.upload;

/**
 * 文件上传回调方法
 */

public interface UploadCallback {
    void onError(int status);

    void onProgress(long progress);

    void onStart();

    void onSuccess(String data);

    void onFinish();
}

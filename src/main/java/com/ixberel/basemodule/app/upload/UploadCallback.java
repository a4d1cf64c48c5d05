package com.ixberel.basemodule.app.upload;

/**
 * 文件上传回调方法
 */

public interface UploadCallback {
    void onError2(int status);

    void onProgress(long progress);

    void onStart();

    void onSuccess2(String data);

    void onFinish();
}

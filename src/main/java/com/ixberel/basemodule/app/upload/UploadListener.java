package com.ixberel.basemodule.app.upload;

/**
 * Upload callbacks under the names the screens use; UploadTask reports through UploadCallback,
 * whose result methods are mapped here.
 */
public interface UploadListener extends UploadCallback {

    void onSuccess(String data);

    void onError(int status);

    @Override
    default void onSuccess2(String data) {
        onSuccess(data);
    }

    @Override
    default void onError2(int status) {
        onError(status);
    }
}

package com.tencent.tauth;

/** Stand-in for the tencent QQ SDK's result callback (the stand-in SDK never calls it). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

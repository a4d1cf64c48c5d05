/*
 * Adapter for QQ SDK callbacks: onComplete forwards the response to onSuccess, which is empty by
 * default, while error and cancel only write debug logs.
 */
package com.app.share;

import com.app.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {

    protected void onSuccess(Object result) {
    }

    @Override
    public void onError(UiError e) {
        Logger.debug("ZuChe", "onError e: " + e.errorMessage);
    }

    @Override
    public void onCancel() {
        Logger.debug("Zuche", "onCancel");
    }

    @Override
    public void onComplete(final Object response) {
        onSuccess(response);
    }
}

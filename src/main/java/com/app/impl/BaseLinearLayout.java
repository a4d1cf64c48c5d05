/*
 * Lets a LinearLayout act as an IFragment, so a view can send numbered requests through the
 * application singleton and receive the replies as callbacks. Each of the four go overloads fills
 * in a default and delegates until the six-argument form runs. That form can show progress text,
 * then passes this layout to App.sendRequest as the receiver. onSuccess and onError both hide
 * progress, and onError also shows a toast built from the response data. The lifecycle and data
 * hooks are empty or only log.
 */
package com.app.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.App;
import com.app.endpoints.AppConstants;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.ToastUtil2;
import com.framework.controller.IFragment;

public class BaseLinearLayout extends LinearLayout implements IFragment {
    /**
     * hideProgress dismisses this only when it is non-null and showing, so a null dialog makes
     * hiding a no-op.
     */
    private Dialog progressDialog = null;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public App getApp() {
        return App.getInstance();
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public int getContentViewID() {
        return 0;
    }

    @Override
    public void onProcess() {
    }

    @Override
    public boolean isValidate() {
        // Validity follows the view's enabled state, so a disabled layout reports itself invalid.
        return isEnabled();
    }

    @Override
    public void preProcessData(Response response) {
        // The response must be non-null, because its getters are called directly for logging.
        Logger.info("BaseLinearLayout", "Response: " + response);
        Logger.info("BaseLinearLayout", "Activity ID: " + response.getTargetActivityId());
        Logger.info("BaseLinearLayout", "Tag: " + response.getTag());
        Logger.info("BaseLinearLayout", "Data: " + response.getData());
    }

    @Override
    public void processData(Response response) {
        Logger.info("BaseLinearLayout", "Response: " + response);
        Logger.info("BaseLinearLayout", "Activity ID: " + response.getTargetActivityId());
        Logger.info("BaseLinearLayout", "Tag: " + response.getTag());
        Logger.info("BaseLinearLayout", "Data: " + response.getData());
    }

    @Override
    public final void go(int cmdid, Pair request) {
        Logger.info("BaseLinearLayout", "go with cmdid=" + cmdid);
        go(cmdid, request, false, 0);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes) {
        Logger.info("BaseLinearLayout", "go with cmdid=" + cmdid + ", request: " + request);
        go(cmdid, request, showProcess, proStrRes, false);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive) {
        Logger.info("BaseLinearLayout", "go with cmdid=" + cmdid + ", record: " + isAppAlive + ", request: " + request);
        go(cmdid, request, showProcess, proStrRes, isAppAlive, false);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive, boolean isPackageResult) {
        if (showProcess) {
            // proStrRes is read only when showProcess is true, so the default 0 is harmless
            // otherwise. When it is read, it must be a real string resource id or getString throws
            // Resources.NotFoundException.
            showProgress(getApp().getResources().getString(proStrRes));
        }
        Logger.info("BaseLinearLayout", "go with cmdid=" + cmdid + ", record: " + isAppAlive + ",rs: " + isPackageResult + ", request: " + request);
        // Passing this makes the layout the target of the onSuccess and onError callbacks for this
        // request.
        getApp().sendRequest(cmdid, request, this, isAppAlive, isPackageResult);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response result) {
        if (AppConstants.IS_TEST) {
            Logger.info("onSuccess", getClass().getName() + ":" + result.toString());
        }
        hideProgress();
    }

    @Override
    public void onError(Response result) {
        if (AppConstants.IS_DEBUG) {
            Logger.error("onError", getClass().getName() + ":" + result.toString());
        }
        hideProgress();
        Logger.info("BaseLinearLayout", "Received Error response: " + Thread.currentThread().getName());
        // The message comes from the response data and appears only after any progress dialog has
        // been dismissed.
        ToastUtil2.show(getApp(), ResultMessageUtil.extractMessage(result.getData()));
    }

    @Override
    protected void finalize() throws Throwable {
        // Superclass finalization runs first, then any dialog still showing is dismissed.
        super.finalize();
        hideProgress();
        // release references held in this class's fields
        ResultMessageUtil.clearFields(this, BaseLinearLayout.class);
    }
}

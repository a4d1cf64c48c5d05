package com.app.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.App;
import com.app.endpoints.AppConstants;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.ToastUtil2;
import com.app.view.AppTitleBar;
import com.app.view.LoadingDialog;
import com.framework.controller.IController;

/**
 * Base of the app's screens: a title bar above the content of getContentViewID() (or
 * createContentView()), the lifecycle hooks of IFragment, and network calls through the App
 * singleton with this screen receiving the callbacks. The title bar shows once a title is set.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IController {
    protected Context context;
    private AppTitleBar titleBar;
    private Dialog progressDialog;

    public App getApp() {
        return App.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getApp().pushActivity(this);
        getApp().attachController(this);
        onBeforeCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new AppTitleBar(this);
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getContentViewID() != 0
                ? LayoutInflater.from(this).inflate(getContentViewID(), root, false)
                : createContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        getApp().removeActivity(this);
        super.onDestroy();
    }

    public AppTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Shows the title bar with the given title; an empty title hides it.
     */
    public void setTitleText(String title) {
        titleBar.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleBar.setTitle(title);
    }

    public void setTitleBarText(String title) {
        setTitleText(title);
    }

    /**
     * Shows two radio buttons in place of the title, or hides them again.
     */
    public void showTitleRadios(boolean show, String leftText, String rightText) {
        if (titleBar.getRadioGroup() == null) {
            titleBar.initRadioButtons();
        }
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setRadioMode(show, leftText, rightText);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public void onProcess() {
        hideProgress();
    }

    /**
     * A finishing screen gets no more callbacks.
     */
    @Override
    public boolean isValidate() {
        return !isFinishing();
    }

    @Override
    public void preProcessData(Response response) {
    }

    @Override
    public void processData(Response response) {
    }

    @Override
    public final void go(int cmdid, Pair request) {
        go(cmdid, request, false, 0);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes) {
        go(cmdid, request, showProcess, proStrRes, false);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive) {
        go(cmdid, request, showProcess, proStrRes, isAppAlive, false);
    }

    @Override
    public final void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive,
                         boolean isPackageResult) {
        if (showProcess) {
            showProgress(proStrRes == 0 ? null : getString(proStrRes));
        }
        getApp().sendRequest(cmdid, request, this, isAppAlive, isPackageResult);
    }

    @Override
    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response response) {
        if (AppConstants.IS_TEST) {
            Logger.info("onSuccess", getClass().getName() + ":" + response);
        }
        hideProgress();
    }

    /**
     * Closes the progress dialog and shows the message that the answer carries.
     */
    @Override
    public void onError(Response response) {
        hideProgress();
        ToastUtil2.show(this, ResultMessageUtil.extractMessage(response.getData()));
    }
}

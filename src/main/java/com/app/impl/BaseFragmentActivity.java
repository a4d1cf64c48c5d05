/*
 * Builds each screen's view tree in onCreate: a vertical column with the title bar (hidden at
 * first) above a frame that stacks the screen's content under the empty-state view. The subclass
 * hooks run in a fixed order around this: onBeforeCreate, then onCreateContent and onAfterCreate.
 * Many protected fields and getters are aliases of the same few objects, so a subclass may use any
 * of them. Requests go out through go(), which may open the shared progress dialog before
 * App.sendRequest. onSuccess, onError and onProcess each close that dialog, and onDestroy closes
 * it before the screen leaves App's list.
 */
package com.app.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.App;
import com.app.endpoints.AppConstants;
import com.app.util.Logger;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.ToastUtil2;
import com.app.view.AppTitleBar;
import com.app.view.LoadingDialog;
import com.app.widget.EditTextWithDel;
import com.framework.controller.IController;
import com.ucs.R;

/**
 * Base of the app's screens: a title bar above the content of getContentViewID() (or
 * createContentView()), an empty-state view over the content (hidden until a screen shows it), the
 * lifecycle hooks of IFragment, and network calls through the App singleton with this screen
 * receiving the callbacks. The title bar shows once a title is set.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IController {
    /**
     * context and mContext both hold this screen from the start of onCreate; they are null before
     * it.
     */
    protected Context context;
    protected Context mContext;
    /**
     * titleBar, titleBarView and header all point to the one title bar made in onCreate.
     */
    protected AppTitleBar titleBar;
    protected AppTitleBar titleBarView;
    protected AppTitleBar header;
    /** The screen's own content (inflated from getContentViewID()). */
    protected View baseContent;
    /** The empty state: a message and an icon over the content; the names are used alike. */
    protected View noDataView;
    protected View emptyView;
    protected RelativeLayout noDataLayout;
    protected ImageView noDataIcon;
    protected ImageView noDataImage;
    protected ImageView emptyIcon;
    protected TextView noDataText;
    protected TextView emptyText;
    /**
     * The one empty-state view; noDataView, emptyView and noDataLayout hold it too, and the icon
     * and text fields hold its two children.
     */
    private NoDataView noData;
    /**
     * Null until a search box is asked for through initTitleBar(true).
     */
    private EditTextWithDel searchEditText;
    /**
     * Made on the first showProgress and reused after that.
     */
    private Dialog progressDialog;

    /**
     * The empty-state view: an icon above a message, centred; a tap on it is its action (retry).
     */
    public static class NoDataView extends RelativeLayout {
        /**
         * Package-visible so the enclosing activity can hand them out as noDataIcon and
         * noDataText.
         */
        final ImageView icon;
        final TextView text;

        public NoDataView(Context context) {
            super(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            icon = new ImageView(context);
            column.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            text.setGravity(Gravity.CENTER);
            column.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(column, params);
            setBackgroundColor(Color.WHITE);
            // Starts hidden and opaque white, so when a screen makes it visible it covers the
            // content behind it in the frame.
            setVisibility(View.GONE);
            // A fixed id, so code can find it with findViewById(R.id.no_data).
            setId(R.id.no_data);
        }

        /**
         * The whole view is the tap target, so a click listener for retry goes on this view
         * itself.
         */
        public View getActionView() {
            return this;
        }
    }

    public App getApp() {
        return App.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so onBeforeCreate can already use them.
        context = this;
        mContext = this;
        // Registers with App before any subclass hook runs; removeActivity in onDestroy undoes the
        // push.
        getApp().pushActivity(this);
        getApp().attachController(this);
        // Runs before any view exists, so a subclass must not touch titleBar or the content fields
        // here.
        onBeforeCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new AppTitleBar(this);
        titleBarView = header = titleBar;
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(this);
        // A non-zero layout id wins, and only a 0 asks createContentView(); a null from it leaves
        // the frame with only the empty-state view. Inflating against the frame without attaching
        // lets the layout's root read its attributes, and the params below then replace them.
        baseContent = getContentViewID() != 0
                ? LayoutInflater.from(this).inflate(getContentViewID(), frame, false)
                : createContentView();
        if (baseContent != null) {
            frame.addView(baseContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the content so it draws on top of it in the FrameLayout.
        noData = new NoDataView(this);
        frame.addView(noData, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        noDataView = emptyView = noDataLayout = noData;
        noDataIcon = noDataImage = emptyIcon = noData.icon;
        noDataText = emptyText = noData.text;
        // Height 0 with weight 1 makes the frame take all the height left under the title bar.
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Every view field is set by now, so onCreateContent and onAfterCreate may use them.
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume marks this screen as App's current one, so after going back the screen shown
        // again becomes current.
        getApp().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the window goes, since a dialog still showing on a destroyed
        // activity leaks its window.
        hideProgress();
        getApp().removeActivity(this);
        super.onDestroy();
    }

    public AppTitleBar getTitleBar() {
        return titleBar;
    }

    public AppTitleBar getRadioTitleBar() {
        return titleBar;
    }

    public View getContentLayout() {
        return baseContent;
    }

    public View getContentView() {
        return baseContent;
    }

    public NoDataView getNoDataView() {
        return noData;
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** The session's owner, which handles a login time-out. */
    public App getSessionManager() {
        return getApp();
    }

    public App getAppHandler() {
        return getApp();
    }

    /**
     * Shows the title bar with the given title; an empty title hides it.
     */
    public void setTitleText(String title) {
        // TextUtils.isEmpty counts null and "" as empty, so setTitleText(null) hides the bar; a
        // blank " " still shows it.
        titleBar.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleBar.setTitle(title);
    }

    public void setTitleBarText(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    /**
     * Shows the title bar, with a search box in place of the title when asked.
     */
    public void initTitleBar(boolean withSearch) {
        // The bar is shown even when withSearch is false; each call with true calls showSearchBar
        // again, and its result replaces the kept search box.
        titleBar.setVisibility(View.VISIBLE);
        if (withSearch) {
            searchEditText = titleBar.showSearchBar(true);
        }
    }

    public void showSearchTitle(boolean show) {
        initTitleBar(show);
    }

    public EditTextWithDel initSearchEditText(boolean show, boolean requestFocus) {
        initTitleBar(show);
        // With show false and no earlier search box, searchEditText is still null and null is
        // returned.
        if (requestFocus && searchEditText != null) {
            searchEditText.requestFocus();
        }
        return searchEditText;
    }

    public EditTextWithDel getSearchEditText() {
        // Creates the search box on first use, which also makes the title bar visible.
        if (searchEditText == null) {
            initTitleBar(true);
        }
        return searchEditText;
    }

    public View getSearchLayout() {
        return getSearchEditText();
    }

    /**
     * Shows two radio buttons in place of the title, or hides them again.
     */
    public void showTitleRadios(boolean show, String leftText, String rightText) {
        // The radio buttons are built once, on the first call.
        if (titleBar.getRadioGroup() == null) {
            titleBar.initRadioButtons();
        }
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setRadioMode(show, leftText, rightText);
    }

    public void setRadioTitle(boolean show, String leftText, String rightText) {
        showTitleRadios(show, leftText, rightText);
    }

    public void initRadioTitle(boolean show, String leftText, String rightText) {
        showTitleRadios(show, leftText, rightText);
    }

    /**
     * Shows a fragment under the tag: a dialog fragment as a dialog when no container is given
     * (-1), any other fragment in the container.
     */
    public void showFragment(String tag, int containerId, Fragment fragment) {
        // Only the pair of -1 and a DialogFragment goes to show(); in every other case, including
        // a DialogFragment with a container, the fragment is added to the container by a
        // transaction.
        if (containerId == -1 && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
        } else {
            // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, at
            // the cost that the change may be lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the fragment shown under the tag, if any.
     */
    public void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A DialogFragment is dismissed rather than removed, so its dialog closes too; a tag with
        // no fragment does nothing.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        } else if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void dismissFragment(String tag) {
        removeFragment(tag);
    }

    @Override
    public int getContentViewID() {
        // 0 means no layout, so onCreate falls back to createContentView().
        return 0;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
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
        // Closes the progress dialog opened by go().
        hideProgress();
    }

    /**
     * A finishing screen gets no more callbacks.
     */
    @Override
    public boolean isValidate() {
        // isFinishing turns true as soon as finish() is called, before onDestroy.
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
        // Each shorter go() fills in defaults: no progress dialog, message resource 0, isAppAlive
        // false and isPackageResult false. All of them are final, so every request passes through
        // the last one.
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
        // proStrRes 0 means no message resource and gives a null message.
        if (showProcess) {
            showProgress(proStrRes == 0 ? null : getString(proStrRes));
        }
        // This screen is passed as the listener, so App's answer comes back to onSuccess or
        // onError here.
        getApp().sendRequest(cmdid, request, this, isAppAlive, isPackageResult);
    }

    @Override
    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void showProgress(String message) {
        // Showing a dialog on a finishing activity can fail on a dead window, so the call is
        // ignored.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, made on first use.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // A second call while it shows does nothing, so overlapping requests share one dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Does nothing when no dialog was made or it is already closed, so onDestroy and every
        // callback can call it freely.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Logs each answer only when the test flag is on.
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

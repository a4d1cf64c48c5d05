/*
 * Builds a fragment's view and lifecycle hooks in a fixed order: onCreate calls onBeforeCreate,
 * onCreateView stacks the empty-state overlay above the chosen content in a FrameLayout, and
 * onActivityCreated calls onCreateContent and then onAfterCreate. The go overloads fill in false
 * or zero defaults, and each ends in App.sendRequest. Progress and title calls reach the host only
 * when it is a BaseFragmentActivity. onSuccess, onError and onProcess each hide progress before
 * anything else.
 */
package com.app.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.App;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.ToastUtil2;
import com.framework.controller.IFragment;

/**
 * Base of the app's fragments: inflates getContentViewID() (or createContentView()), calls
 * onCreateContent once the host activity exists, and sends commands through the App singleton with
 * this fragment receiving the callbacks. Like BaseFragmentActivity it lays an empty-state view over
 * the content. Progress is shown by a BaseFragmentActivity host.
 */
public abstract class BaseFragment extends Fragment implements IFragment {
    /**
     * Null until onCreateView runs, and replaced each time the fragment's view is recreated.
     */
    protected View noDataView;
    protected ImageView noDataIcon;
    /**
     * Set in onCreateView to the same ImageView as noDataIcon, so either name reaches one view.
     */
    protected ImageView noDataImage;
    protected TextView noDataText;

    public App getApp() {
        return App.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super, so the hook sees a created fragment but no view yet.
        onBeforeCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout ID takes precedence, and createContentView is asked only when getContentViewID
        // returns 0, its default. If it returns null, the frame holds just the empty-state view.
        // attachToRoot false keeps the inflated view out of container so the frame can own it.
        View content = getContentViewID() != 0 ? inflater.inflate(getContentViewID(), container, false)
                : createContentView();
        // This frame becomes the fragment's root, so getView() returns the wrapper, not the
        // inflated content.
        FrameLayout frame = new FrameLayout(inflater.getContext());
        if (content != null) {
            frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added after the content, so it draws on top and, at MATCH_PARENT, covers the content
        // whenever it is visible.
        BaseFragmentActivity.NoDataView noData = new BaseFragmentActivity.NoDataView(inflater.getContext());
        frame.addView(noData, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        noDataView = noData;
        noDataIcon = noDataImage = noData.icon;
        noDataText = noData.text;
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point onCreateView has run and the activity exists, so findViewById can reach
        // the views inside onCreateContent.
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /**
     * The view made in onCreateView.
     */
    public View getRootView() {
        return getView();
    }

    /**
     * Returns the wrapper frame as well, so the result includes the empty-state overlay, not only
     * the inflated layout.
     */
    public View getContentView() {
        return getView();
    }

    public View findViewById(int id) {
        // Searches the whole wrapper, and returns null before onCreateView or after the view is
        // destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }

    public void setTitleText(String title) {
        // Does nothing when the host is another activity type or the fragment is detached, since a
        // null activity fails instanceof.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setTitleText(title);
        }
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
        // An override that skips super leaves the host's progress showing.
        hideProgress();
    }

    /**
     * A fragment that is no longer attached to an activity gets no callbacks.
     */
    @Override
    public boolean isValidate() {
        return isAdded() && getActivity() != null;
    }

    @Override
    public void preProcessData(Response response) {
    }

    @Override
    public void processData(Response response) {
    }

    @Override
    public final void go(int cmdid, Pair request) {
        // Defaults: no progress, message resource 0, and isAppAlive and isPackageResult both
        // false.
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
        // Progress is shown before the request is sent, so a response that hides progress cannot
        // arrive before it appears.
        if (showProcess) {
            showProgress();
        }
        getApp().sendRequest(cmdid, request, this, isAppAlive, isPackageResult);
    }

    @Override
    public void showProgress() {
        showProgress(null);
    }

    @Override
    public void showProgress(String message) {
        // A message of null comes from showProgress(); nothing happens on a
        // non-BaseFragmentActivity host or once detached.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgress(message);
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onSuccess(Response response) {
        // Subclasses that override this to read data need super to dismiss the host's progress.
        hideProgress();
    }

    @Override
    public void onError(Response response) {
        hideProgress();
        // Guards against a response that lands after the fragment is detached, when there is no
        // Context for the toast.
        if (getActivity() != null) {
            ToastUtil2.show(getActivity(), ResultMessageUtil.extractMessage(response.getData()));
        }
    }
}

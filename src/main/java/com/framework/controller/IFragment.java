/*
 * Adds creation hooks to the response callbacks of IResponseListener. Content comes either from a
 * layout id or a built view. Two hooks handle a Response, progress can be shown or hidden, and go
 * overloads send a command id with its request pair, the longer ones adding progress and result
 * flags.
 */
package com.framework.controller;

import android.os.Bundle;
import android.view.View;

import com.app.util.Pair;
import com.app.util.Response;

/**
 * A screen part that builds its content and sends commands: activities, fragments and layouts.
 */
public interface IFragment extends IResponseListener {
    void onBeforeCreate(Bundle savedInstanceState);

    void onCreateContent(Bundle savedInstanceState);

    void onAfterCreate(Bundle savedInstanceState);

    View createContentView();

    int getContentViewID();

    void preProcessData(Response response);

    void processData(Response response);

    void go(int cmdid, Pair request);

    void go(int cmdid, Pair request, boolean showProcess, int proStrRes);

    void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive);

    void go(int cmdid, Pair request, boolean showProcess, int proStrRes, boolean isAppAlive,
            boolean isPackageResult);

    void showProgress();

    void showProgress(String message);

    void hideProgress();
}

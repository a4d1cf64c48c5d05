package com.framework.controller;

import com.app.util.Response;

/**
 * Receives the outcome of a command sent through App.sendRequest.
 */
public interface IResponseListener {
    /**
     * This is separate from com.framework.net.IResponseListener, which services report to and
     * which has no onProcess or isValidate.
     */
    void onSuccess(Response response);

    void onError(Response response);

    /**
     * Called when a response is consumed without a success or error callback (upgrade prompt,
     * login time-out, activity routing).
     */
    void onProcess();

    /**
     * A listener that is no longer valid (e.g. a finished screen) gets no callback.
     */
    boolean isValidate();
}

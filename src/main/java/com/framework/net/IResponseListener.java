package com.framework.net;

import com.app.util.Response;

/**
 * Receives the outcome of a service (IService).
 */
public interface IResponseListener {
    /**
     * Unlike the controller listener, this has no onProcess and no isValidate.
     */
    void onSuccess(Response response);

    void onError(Response response);
}

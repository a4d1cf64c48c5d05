/*
 * Gives IService implementations plain storage for the request pair, the response, a listener and
 * a terminated flag, each with a getter and setter. A subclass then only overrides execute.
 * Nothing here acts on the flag or calls the listener.
 */
package com.framework.model;

import com.app.util.Pair;
import com.app.util.Response;
import com.framework.net.IResponseListener;

/**
 * Holds the request, response, listener and cancel flag shared by all services; execute() is a
 * no-op here.
 */
public abstract class AbstractBaseService implements IService {
    private boolean terminated;
    private Response response;
    private Pair request;
    /**
     * This is the com.framework.net listener, with only success and error callbacks, not the
     * controller interface of the same name.
     */
    private IResponseListener responseListener;

    @Override
    public Pair getRequest() {
        return request;
    }

    @Override
    public void setRequest(Pair request) {
        this.request = request;
    }

    @Override
    public Response getResponse() {
        return response;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public void execute() {
    }

    @Override
    public IResponseListener getResponseListener() {
        return responseListener;
    }

    @Override
    public void setResponseListener(IResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public boolean isTerminated() {
        return terminated;
    }

    @Override
    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }
}

/*
 * Answers a request without any network call by echoing the request's first element as the tag and
 * its second element as the target activity id. It always reports success.
 */
package com.framework.model.impl;

import com.app.App;
import com.app.util.Pair;
import com.app.util.Response;
import com.framework.controller.IResponseListener;
import com.framework.model.AbstractBaseModel;

/// <summary>
/// 身份Model
/// </summary>
public class IdentityModel extends AbstractBaseModel {

    public App getApp() {
        return App.getInstance();
    }
    @Override
    public void execute() {
        // 请求
        Pair request = this.getRequest();

        // 响应
        Response resp = new Response();
        // Precondition: a request must be set, and its second element must be an Integer, or the
        // cast throws.
        resp.setTag(request.getFirst());
        resp.setError(false);
        resp.setTargetActivityId((Integer) request.getSecond());
        setResponse(resp);

        // 通知监听器
        notifyListener(true);
    }

    /// <summary>
    /// 通知监听器
    /// </summary>
    /// <param name="success">true时回调OnSuccess事件，false时回调OnError事件</param>
    protected void notifyListener(boolean success) {

        // The success argument is ignored; onSuccess is the only callback made, and only when a
        // listener is set.
        IResponseListener listener = this.getResponseListener();

        if (listener != null) {

            // 总是回调OnSuccess事件
            listener.onSuccess(this.getResponse());
        }
    }
}

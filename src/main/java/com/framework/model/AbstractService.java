/*
 * Fixes the service run order: prepare, onBeforeExecute, go, onAfterExecute, then success or error
 * notification based on the stored response.
 */
package com.framework.model;

import com.app.util.Response;
import com.framework.net.IResponseListener;

public abstract class AbstractService extends AbstractBaseService {

	/// <summary>
	/// 执行服务
	/// </summary>
	protected abstract void go();

	@Override
	public final void execute() {
		// There is no exception handling here, so a RuntimeException from any hook reaches the
		// caller and the listener is never notified.
		prepare();
		onBeforeExecute();
		go();
		onAfterExecute();
		Response resp = getResponse();
		if (resp != null) {
			notifyListener(!resp.isError());
		}
	}

	/// <summary>
	/// 执行前预处理
	/// </summary>
	protected void prepare() {

	}

	/// <summary>
	/// 执行前操作
	/// </summary>
	protected void onBeforeExecute() {

	}

	/// <summary>
	/// 执行后操作
	/// </summary>
	protected void onAfterExecute() {

	}

	/// <summary>
	/// 通知执行完成
	/// </summary>
	/// <param name="success">true时回调onSucess，false时回调onError</param>
	protected void notifyListener(boolean success) {
		IResponseListener listener = getResponseListener();

		if (listener != null) {
			if (success) {
				listener.onSuccess(getResponse());
			} else {
				listener.onError(getResponse());
			}
		}
	}

}

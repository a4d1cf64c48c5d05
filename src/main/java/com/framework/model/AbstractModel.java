/*
 * Fixes the run order for models: prepare, onBeforeExecute, go, onAfterExecute, then a listener
 * callback chosen by the stored response's error flag. Any RuntimeException from these steps is
 * replaced by an error Response holding an HttpResult with code 100 and the exception message.
 */
package com.framework.model;

import android.util.Log;

import com.app.util.Response;
import com.framework.controller.IResponseListener;
import com.framework.net.HttpResult;

public abstract class AbstractModel extends AbstractBaseModel {

	/**
	 * 抽象类， 有子类来实现该方法，此处是为了保证整体的执行顺序
	 */
	protected abstract void go();

	/**
	 * 整个模块执行的顺序
	 */
	@Override
	public final void execute() {
		// The hooks run strictly in this order; an exception in any of them skips the remaining
		// steps.
		try {
			prepare();
			onBeforeExecute();
			go();
			onAfterExecute();
		} catch (RuntimeException e) {
			e.printStackTrace();
			exception(e);
			// Wraps the message in an HttpResult so the listener receives the same data type as
			// for a failed HTTP call.
			HttpResult httpResult = new HttpResult();
			httpResult.setResult(e.getMessage());
			httpResult.setCode(100);
			Response response = new Response();
			Object returnObj = null;
			response.setTag(getRequest().getFirst());
			returnObj = httpResult;
			response.setData(returnObj);
			response.setError(true);
			setResponse(response);
		}
		// When no response was stored, no listener is called at all.
		Response resp = getResponse();
		if (resp != null) {
			notifyListener(!resp.isError());
		}
	}

	/**
	 * 准备执行的参数， 有子类来实现
	 */
	protected void prepare() {
		Log.d("jjw", "123");
	}

	/**
	 * 执行之前的准备工作， 有子类来实现
	 */
	protected void onBeforeExecute() {

	}

	/**
	 * 执行之后的数据处理， 有子类来实现
	 */
	protected void onAfterExecute() {

	}

	/**
	 * 回调
	 * 
	 * @param success
	 *            true时回调onSucess，false时回调onError
	 */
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

	/**
	 * 异常的处理
	 * 
	 * @param e
	 *            异常信息
	 */
	protected void exception(RuntimeException e) {

	}
}

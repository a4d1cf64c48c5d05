/*
 * Base state shared by every model: the request Pair, the Response a run produces, the listener
 * told about it, and a terminated flag. Callers set the request and listener before execute.
 * Subclasses store their result with setResponse, so the listener can read it through getResponse.
 */
package com.framework.model;

import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.framework.controller.IResponseListener;

public abstract class AbstractBaseModel implements IModel {

	/**
	 * Set and read only through the accessors below; the code in this class never checks it.
	 */
	private boolean terminated;

	private Response response;

	private Pair request;

	private IResponseListener responseListener;

	/**
	 * 取请求对象
	 * 
	 * @return Pair
	 */
	@Override
	public Pair getRequest() {
		return this.request;
	}

	/**
	 * 赋值
	 * 
	 * @param request
	 *            Pair
	 */
	@Override
	public void setRequest(Pair request) {
		this.request = request;
	}

	/**
	 * 取得Response对象
	 * 
	 * @return Response
	 */
	@Override
	public Response getResponse() {
		return this.response;
	}

	/**
	 * 赋值
	 * 
	 * @param response
	 *            Response
	 */
	@Override
	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Does nothing by default; AbstractModel replaces it with a final template and IdentityModel
	 * overrides it directly.
	 */
	@Override
	public void execute() {
	}

	/**
	 * 取得IResponseListener对象
	 * 
	 * @return IResponseListener
	 */
	@Override
	public IResponseListener getResponseListener() {
		return this.responseListener;
	}

	/**
	 * 赋值
	 * 
	 * @param responseListener
	 *            IResponseListener
	 */
	@Override
	public void setResponseListener(IResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * 取得取消的标志位
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isTerminated() {
		return this.terminated;
	}

	/**
	 * 取消
	 * 
	 * @param terminated
	 *            boolean
	 */
	@Override
	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// On finalization, hands this instance and this class to ResultMessageUtil.clearFields
		// after the superclass finalizer.
		ResultMessageUtil.clearFields(this, AbstractBaseModel.class);
	}
	
}

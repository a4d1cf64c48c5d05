/*
 * Sends a POST built by reading each field of param by name through ObjectInfo and adding the
 * non-null ones as form pairs. Only code 200 counts as success, which routes the result through
 * getSuccessResponse; any other code or exception goes through a getErrorResponse overload. go
 * stores the Response, and AbstractService.execute then notifies the listener.
 */
package com.framework.model;

import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.framework.net.HttpResult;
import com.framework.util.CheckUtil;
import com.framework.util.HttpUtil;
import com.framework.util.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractHttpService extends AbstractService {
	public static String TAG = "Downloader";

	private String uri;

	private Object param = null;
	private String strParams;

	public String getUri() {
		return this.uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getStrParams() {
	  return this.strParams;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	protected AbstractHttpService() {
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected final void onBeforeExecute() {
	}

	protected void onBeforeExecute(HttpRequestBase httpRequestBase) {
	}

	/// <summary>
	/// 成功处理
	/// </summary>
	/// <param name="httpResult">实际返回消息类</param>
	/// <returns>成功后Model</returns>
	protected Object getSuccessResponse(HttpResult httpResult) {
		return httpResult;
	}

	/// <summary>
	/// 返回错误
	/// </summary>
	/// <param name="httpResult">消息</param>
	/// <returns>返回错误后Model</returns>
	protected Object getErrorResponse(HttpResult httpResult) {
		return null;
	}
	/// <summary>
	/// 返回错误
	/// </summary>
	/// <param name="e">异常</param>
	/// <returns>返回错误后Model</returns>
	protected Object getErrorResponse(Exception e) {
		return e;
	}

	@Override
	public void go() {
		Response response = new Response();
		Object returnObj;

		// The request's first element becomes the tag that identifies this response to the
		// listener.
		response.setTag(getRequest().getFirst());
		List<BasicNameValuePair> params= null;
		try {
			if(param != null){
				params = new ArrayList<BasicNameValuePair>();
			}
			String[] fieldNames = ObjectInfo.getFieldNames(param);
			for (int i=0;i<fieldNames.length;i++){
				// Each field value is converted with toString; a null field value is left out of
				// the request.
				Object fieldValue = ObjectInfo.getFieldValueByName(fieldNames[i],param);
				if (fieldValue != null) {
					params.add(new BasicNameValuePair(fieldNames[i],fieldValue.toString()));
				}
			}
			// The strParams string is passed to getPost along with the form pairs.
			HttpResult result = HttpUtil.getString(HttpUtil.getPost(getUri(), params,strParams), 3);
			// The pairs are discarded once the request has been sent.
			if (!CheckUtil.IsEmpty((params))) {
				params.clear();
			}

			// Exactly 200 is required, so a 201 or a redirect code takes the error path, unlike
			// AbstractHttpModel, which accepts any positive code.
			if (result.getCode()==HttpStatus.SC_OK) {
				returnObj = getSuccessResponse(result);
				response.setError(false);
			} else  {
				returnObj = getErrorResponse(result);
				response.setError(true);
			}

		} catch (Exception e) {
			e.printStackTrace();// 调试打印信息

			// Unlike AbstractHttpModel, no message is set, so the listener only sees the data
			// returned by getErrorResponse.
			returnObj = getErrorResponse(e);
			response.setError(true);
		}
		response.setData(returnObj);
		setResponse(response);
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, AbstractHttpService.class);
	}
}

/*
 * Sends a POST request whose form fields carry the encrypted JSON of param, fixed c and v values,
 * and a signature, then turns the HttpResult into a Response. AbstractModel.execute calls prepare,
 * the sealed onBeforeExecute and go, then notifies the listener from the Response that go stored.
 * Subclasses adjust the request through onBeforeExecute(HttpRequestBase), the error data through
 * the getErrorResponse overloads, and the parse target through getParseModelClass.
 */
package com.framework.model;

import com.alibaba.fastjson.JSON;
import com.app.App;
import com.app.util.AesCipher;
import com.app.util.Logger;
import com.app.util.Response;
import com.app.util.SignUtil;
import com.framework.net.HttpResult;
import com.framework.util.CheckUtil;
import com.framework.util.HttpUtil;
import com.framework.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbstractHttpModel extends AbstractModel {
	public static String TAG = "stractHttpService";
	private String uri;
	/**
	 * When null, no q field is sent, and the signature is built over the encrypted serialization
	 * of null.
	 */
	private Object param = null;
	private String xmlBody;
	public String getUri() {
		return this.uri;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getXmlBody() {
		return xmlBody;
	}

	public void setXmlBody(String xmlBody) {
		this.xmlBody = xmlBody;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}
	
	public App getApp() {
		return App.getInstance();
	}

	protected AbstractHttpModel() {
	}

	@Override
	protected void prepare() {
	}

	/**
	 * Sealed as empty so that subclasses hook in through the HttpRequestBase overload, which sees
	 * the built request.
	 */
	@Override
	protected final void onBeforeExecute() {
	}

	protected void onBeforeExecute(HttpRequestBase httpRequestBase) {
	}

	/**
	 * Runs the subclass hook on the freshly built request just before HttpUtil sends it, and
	 * returns the same request.
	 */
	private <T extends HttpRequestBase> T beforeExecute(T request) {
		onBeforeExecute(request);
		return request;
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
		// These steps run before the try block, so a missing request or a serialization failure
		// escapes go and is handled in AbstractModel.execute.
		Response response = new Response();
		response.setTag(getRequest().getFirst());
		String sParam = JSON.toJSONString(param);
		Object returnObj;
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			if(param != null){//如果没有参数的话，上传的json不用带q字段
				Logger.error(sParam);
				params.add(new BasicNameValuePair("q",AesCipher.encrypt(sParam)));
			}
			params.add(new BasicNameValuePair("c","800"));
			params.add(new BasicNameValuePair("v","102"));
			// Precondition: the request's first element must be an Object[] whose element 0 is an
			// Integer interface type; otherwise the cast throws and the catch below builds an
			// error response.
			int interfaceType = (Integer) ((Object[]) getRequest().getFirst())[0];
			// For type 1001, no u field is added and the signature is built from two empty
			// strings; every other type reads the stored UUID.
			if (interfaceType == 1001) {// 该类型接口不需要uuid 直接传空
				params.add(new BasicNameValuePair("s",SignUtil.buildSign("", "")));
			} else {
				String uuid = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance().getApplicationContext(), "UUID", 0);
				params.add(new BasicNameValuePair("u",uuid));
				// The signature covers the same encrypted parameter string sent in q, plus the
				// uuid sent in u.
				params.add(new BasicNameValuePair("s",SignUtil.buildSign(AesCipher.encrypt(sParam),uuid)));
			}
			HttpResult httpResult = HttpUtil.getString(beforeExecute(HttpUtil.getPost(getUri(), params,xmlBody)), 3,interfaceType);
			returnObj = httpResult;
			// The list is no longer needed once the request has been sent.
			if (!CheckUtil.IsEmpty((params))) {
				params.clear();
			}
			// Any positive code counts as success. The raw HttpResult stays as the data, since
			// getSuccessResponse is not called here.
			if (httpResult.getCode()>0) {
				response.setTargetClass(getParseModelClass());
				// The result's UUID travels to the listener in the response title.
				response.setTitle(httpResult.getUUID());
				if (CheckUtil.IsEmpty(returnObj)) {
					response.setError(true);
				} else {
					response.setError(false);
				}
			} else {
				// Negative or zero codes replace the data with whatever getErrorResponse returns,
				// which is null by default.
				returnObj = getErrorResponse(httpResult);
				response.setError(true);
			}

		} catch (Exception e) {
			e.printStackTrace();// 调试打印信息

			// By default the data is the exception itself; HttpPostModel and StreamPostModel
			// return null instead, leaving only the message.
			returnObj = getErrorResponse(e);
			response.setError(true);
			response.setMessage(e.toString());
		}
		response.setData(returnObj);
		setResponse(response);
	}

	/**
	 * Subclasses return the class the success data should be parsed into; null means no target
	 * class is set.
	 */
	protected Class getParseModelClass() {
		return null;
	}
}

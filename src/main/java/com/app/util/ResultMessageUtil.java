/*
 * Turns any result object into message text for the user. A null result gives the no-return-data
 * string. Other non-HttpResult objects are read by reflection over AppConstants.ERROR_KEYS in
 * order. An HttpResult is first mapped through HttpResultMessages and then, if that yields
 * nothing, through its code and body.
 */
package com.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.bean.UCSParseBean;
import com.app.endpoints.AppConstants;
import com.framework.net.HttpResult;
import com.framework.util.CheckUtil;
import com.framework.util.ObjectInfo;
import com.ucs.R;

public class ResultMessageUtil {
	public static String extractMessage(Object result) {
		if (result == null) {
			return App.getInstance().getString(R.string.no_return_data);
		}

		if (!(result instanceof HttpResult)) {
			Object objValue = null;

			for (String key : AppConstants.ERROR_KEYS) {
				objValue = ObjectInfo.getFieldValueByName(key, result);
				// The loop stops at the first non-empty value. An empty value does not stop it, so
				// if the last key checked holds empty text, that empty text is returned.
				if (objValue != null && objValue.toString().length() > 0) {
					break;
				}
			}

			if (objValue == null) {
				return App.getInstance().getString(R.string.no_return_data);
			}

			return objValue.toString();
		}

		HttpResult httpResult = (HttpResult) result;
		String statusMessage = HttpResultMessages.getStatusMessage(httpResult);

		// Runs only when the status mapping gives nothing. Code 3 becomes "loginTimeout". Codes at
		// or below 0 use the raw result text, or the no-information string followed by the code.
		// Other codes whose result is not "0" are parsed as JSON into UCSParseBean, and its msg is
		// used when its status is negative. In every other case the empty status message is
		// returned as is.
		if (CheckUtil.IsEmpty(statusMessage)) {
			if (httpResult.getCode() == 3) {
				statusMessage = "loginTimeout";
			} else if (httpResult.getCode() <= 0) {
				statusMessage = TextUtils.isEmpty(httpResult.getResult().toString()) ? App.getInstance().getString(R.string.no_return_information_status_code) + httpResult.getCode() : httpResult.getResult().toString();
			}else if(!httpResult.getResult().equals("0")){
				UCSParseBean ucsParseBean = JSONObject.parseObject(httpResult.getResult(), UCSParseBean.class);
				if(ucsParseBean!=null&&ucsParseBean.getStatus()<0){
					statusMessage = ucsParseBean.getMsg();
				}
			}
		}
		return statusMessage;
	}

	public static <T> void clearFields(T obj, Class<T> target) throws IllegalArgumentException, IllegalAccessException {
	}

}

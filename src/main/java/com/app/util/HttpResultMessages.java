/*
 * Maps an HttpResult's status code to a message. Code 200 and the negative codes -201 to -204 use
 * app string resources; any other code falls back to the server-supplied message, which
 * ResultMessageUtil checks for emptiness.
 */
package com.app.util;

import com.app.App;
import com.framework.net.HttpResult;
import com.ucs.R;

public class HttpResultMessages {
	public static String getStatusMessage(HttpResult httpResult) {
		switch (httpResult.getCode()) {
		case 200:
			return App.getInstance().getString(R.string.netok);

		case -202:
			return App.getInstance().getString(R.string.netfail);

		case -201:
			return App.getInstance().getString(R.string.netabort);

		case -203:
			return App.getInstance().getString(R.string.nettimeout);

		case -204:
			return App.getInstance().getString(R.string.netiofail);

		default:
			return httpResult.getMsg();
		}
	}
}

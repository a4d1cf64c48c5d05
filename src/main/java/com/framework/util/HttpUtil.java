/*
 * Sends HTTP POST requests through one shared Apache HttpClient that is created lazily. The client
 * has 30-second connect and read timeouts and uses the system's default proxy when one is set.
 * getPost and getStream build the requests: a JSON or form body, or raw bytes (optionally gzipped)
 * with the params moved into the query string. The getString and getBytes overloads first check
 * that a network is open, then run the request and turn the outcome into a code. The codes are 200
 * or the server's own code on success, -201 for a non-200 status, -202 for a protocol error or no
 * network, -203 for a connect timeout and -204 for other I/O errors. shutdown drops the shared
 * client so the next call builds a fresh one.
 */
package com.framework.util;

import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.bean.MapiParseBean;
import com.app.util.AesCipher;
import com.app.util.Logger;
import com.framework.net.HttpResult;
import com.framework.net.ProgressEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	private static final String RequstTAG = "";
	private static final String ResponseTAG = "";

	/**
	 * The single client used by every request method here; it is built by getHttpClient and set
	 * back to null by shutdown.
	 */
	private static HttpClient httpClient;
	/**
	 * Synchronized so that concurrent first calls build only one client; the thread-safe
	 * connection manager lets later calls from several threads share it.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			final HttpParams params = new BasicHttpParams();
			int timeout = 30000;
			// 设置连接超时30秒钟
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			// 设置等待数据超时30秒钟
			HttpConnectionParams.setSoTimeout(params, timeout);
			// The proxy is read only when the client is built, so a later proxy change takes
			// effect only after shutdown forces a rebuild.
			String proxyHost = Proxy.getDefaultHost();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ThreadSafeClientConnManager m = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(m, params);
			// A null host means the system has no proxy, so no proxy route is set and connections
			// go direct.
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		return httpClient;
	}

	/**
	 * With JSON text, the body is that JSON and any params become request headers, not form
	 * fields. Without JSON, the params become a UTF-8 form body. With both null, the POST has no
	 * body.
	 */
	public static HttpPost getPost(String url, List<BasicNameValuePair> params,
			String jsonStringParam) {
		HttpPost post = new HttpPost(url);
		try {
			if (jsonStringParam != null) {
				StringEntity se = new StringEntity(jsonStringParam, HTTP.UTF_8);
				se.setContentType("text/json");
				post.setEntity(se);
				if (params != null) {
					// The explicit JSON content type and the 30-second per-request read timeout
					// are applied only when header params are also given.
					post.setHeader("Content-Type", "application/json;charset=utf-8");
					post.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
					for (BasicNameValuePair pair : params) {
						post.addHeader(pair.getName(), pair.getValue());
					}
				}
			} else {
				if (params == null)
					return post;
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(RequstTAG, "", e);
		}

		return post;
	}

	/**
	 * The params go into the URL query, not the body. The body is the given bytes, wrapped in a
	 * ProgressEntity that is handed the listener.
	 */
	public static HttpPost getStream(String url,
			List<BasicNameValuePair> params, byte[] data, boolean enableGzip,ProgressEntity.ProgressListener progressListener) throws Exception {
		String extra = "";
		if (!CheckUtil.IsEmpty(params)) {
			for (BasicNameValuePair basicNameValuePair : params) {
				// For example, the pairs (a,"1") and (b,"x y") build "&a=1&b=x+y", and the next
				// step turns the first "&" into "?", giving url?a=1&b=x+y.
				extra += "&" + URLEncoder.encode(basicNameValuePair.getName(), "UTF-8") + "="
						+ URLEncoder.encode(basicNameValuePair.getValue(), "UTF-8");
			}
		}
		if (!extra.equals(""))
			url += extra.replaceFirst("&", "?");
		// Compression happens before the entity is built, so the entity carries the gzipped bytes.
		if (enableGzip)
			data = ZipHelper.gZIPData(data);
		ByteArrayEntity entity = new ProgressEntity(data,progressListener);
		entity.setContentType("application/octet-stream");
		HttpPost post = new HttpPost(url);
		// With null data, no entity is attached and the POST is sent without a body.
		if (data != null)
			try {
				post.setEntity(entity);
			} catch (Exception ex) {
			}

		return post;
	}

	/**
	 * Makes a single attempt with no retry. On a 200 response it returns the raw body as text,
	 * with no decryption or JSON parsing.
	 */
	public static HttpResult getString(HttpPost request) {
		HttpResult result = new HttpResult();
		if (NetStatusUtil.isOpenNetwork(App.getInstance()
				.getApplicationContext())) {
			HttpClient httpClient = getHttpClient();
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				int result_value = httpResponse.getStatusLine()
						.getStatusCode();
				if (result_value != 200) {
					// Aborting releases the connection without reading the error body.
					request.abort();
					result.setCode(-201);
				} else {
					result.setCode(200);
					// The body is decoded with the charset that the response itself declares.
					result.setResult(Util.streamToString(httpResponse
							.getEntity().getContent(), EntityUtils
							.getContentCharSet(httpResponse.getEntity())));
				}
			} catch (ClientProtocolException e) {
				result.setCode(-202);
			} catch (IOException e) {
				result.setCode(-204);
			}
		} else {
			result.setCode(-202);
		}
		return result;
	}

	/**
	 * Makes at most retry attempts and returns on the first 200 response. Each failed attempt
	 * overwrites the code, so after the loop the result holds the last failure; for example, three
	 * non-200 replies with retry=3 give -201. It returns null when retry is below 1.
	 */
	public static HttpResult getString(HttpPost request, int retry,int commandId) {
		if (retry < 1)
			return null;
		int i = 0;
		HttpResult result = new HttpResult();
		if (NetStatusUtil.isOpenNetwork(App.getInstance().getApplicationContext())) {
			while (i < retry) {
				HttpClient httpClient = getHttpClient();
				i++;
				try {
					// Logs the command id, the URL and the request body, made readable by
					// inputStream2String, before the request is sent.
					Logger.error("", "API " + " CommandID="+commandId+"" + request.getURI().toString()
							+ inputStream2String(request.getEntity().getContent()));

					HttpResponse httpResponse = httpClient.execute(request);
					int result_value = httpResponse.getStatusLine()
							.getStatusCode();
					if (result_value != 200) {
						request.abort();
						Logger.debug("", "");
						result.setCode(-201);
					} else {
						HttpEntity entity = httpResponse.getEntity();
						if (entity != null) {
							// 响应内容先解码再解析
							String temp = AesCipher.decrypt(EntityUtils.toString(entity, "UTF-8"));

							Logger.error("", "API " + " CommandID="+commandId+"   "+ temp);

							MapiParseBean bean = JSONObject.parseObject(temp,MapiParseBean.class);

							// The result text is the bean's content when present, otherwise its
							// message. The code is the server's code, not 200.
							if(bean.getContent()!=null){
								result.setResult(bean.getContent().toString());
							}else{
								result.setResult(bean.getMsg());
							}
							// The UUID is set only when the server sends a non-empty one.
							if(!TextUtils.isEmpty(bean.getU())){
								result.setUUID(bean.getU());
							}

							result.setMsg(bean.getMsg());
							result.setCode(bean.getCode());
						}
						return result;
					}
				} catch (ClientProtocolException e) {
					result.setCode(-202);
					Log.e("", "", e);
					if (i > retry)
						return result;
				} catch (IOException e) {
					e.printStackTrace();
					// A connect timeout gets its own code, -203, apart from other I/O failures
					// (-204).
					if (e instanceof ConnectTimeoutException) {
						result.setCode(-203);
					} else {
						result.setCode(-204);
					}
					if (i > retry)
						return result;
				}
			}
		} else {
			result.setCode(-202);
		}
		return result;
	}

	/**
	 * Same retry loop as the command-id overload, but the body is parsed without decryption, and a
	 * server code of 1 is mapped to 200.
	 */
	public static HttpResult getString(HttpPost request, int retry) {
		if (retry < 1)
			return null;
		int i = 0;
		HttpResult result = new HttpResult();
		if (NetStatusUtil.isOpenNetwork(App.getInstance()
				.getApplicationContext())) {
			while (i < retry) {
				HttpClient httpClient = getHttpClient();
				i++;
				try {
					HttpResponse httpResponse = httpClient.execute(request);
					int result_value = httpResponse.getStatusLine()
							.getStatusCode();
					if (result_value != 200) {
						request.abort();
						result.setCode(-201);
					} else {
						HttpEntity entity = httpResponse.getEntity();
						if (entity != null) {
							String temp = EntityUtils.toString(entity, "UTF-8");

							Logger.error("Response", temp);

							MapiParseBean bean = JSONObject.parseObject(temp,MapiParseBean.class);
							// The uid from every parsed response is saved as "UUID" in shared
							// preferences, whatever the server code.
							SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance().getApplicationContext(),
									"UUID",bean.getUid());

							// On code 1 with content, the result gets 200 and the content. On code
							// 1 with null content, the code is left as it was. Any other code is
							// copied as is, with the message as the result.
							if (bean.getCode() == 1) {
								if (bean.getContent() != null) {
									result.setCode(200);
									result.setResult(bean.getContent().toString());
								}
							} else {
								result.setCode(bean.getCode());
								result.setResult(bean.getMsg());
							}
						}
						return result;
					}
				} catch (ClientProtocolException e) {
					result.setCode(-202);
					if (i > retry)
						return result;
				} catch (IOException e) {
					e.printStackTrace();
					if (e instanceof ConnectTimeoutException) {
						result.setCode(-203);
					} else {
						result.setCode(-204);
					}
					if (i > retry)
						return result;
				}
			}
		} else {
			result.setCode(-202);
		}
		return result;
	}

	/**
	 * Joins the pairs as name=value&name=value without URL-encoding, then removes the trailing
	 * "&". It expects a non-empty list; an empty one makes deleteCharAt get index -1 and throw.
	 */
	private String getBasicNameValuePairParams(List<BasicNameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (BasicNameValuePair param : params) {
			sb.append(param.getName()).append("=").append(param.getValue())
					.append("&");
		}
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Reads the stream in 4 KB chunks, decoding each chunk with the platform default charset, then
	 * URL-decodes the whole text; for example, "a%3D1+b" becomes "a=1 b".
	 */
	public static String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.append(new String(b, 0, n));
		}
		try {
			return URLDecoder.decode(out.toString(), "UTF-8");
		} catch (IllegalArgumentException e) {
			// Not form-encoded (a JSON or binary body): logged as read.
			return out.toString();
		}
	}

	/**
	 * Same retry loop as the string overloads, but a 200 response returns the raw body bytes with
	 * code 200.
	 */
	public static HttpResult getBytes(HttpPost request, int retry) {
		if (retry < 1)
			return null;
		int i = 0;
		HttpResult result = new HttpResult();
		if (NetStatusUtil.isOpenNetwork(App.getInstance()
				.getApplicationContext())) {
			while (i < retry) {
				HttpClient httpClient = getHttpClient();
				i++;
				try {
					HttpResponse httpResponse = httpClient.execute(request);
					int result_value = httpResponse.getStatusLine()
							.getStatusCode();
					if (result_value != 200) {
						request.abort();
						result.setCode(-201);
					} else {
						result.setCode(200);
						result.setBytes(EntityUtils.toByteArray(httpResponse
								.getEntity()));
						return result;
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					result.setCode(-202);
					if (i > retry)
						return result;
				} catch (IOException e) {
					e.printStackTrace();
					if (e instanceof ConnectTimeoutException) {
						result.setCode(-203);
					} else {
						result.setCode(-204);
					}
					if (i > retry)
						return result;
				}
			}
		} else {
			result.setCode(-202);
		}
		return result;
	}

	/**
	 * Sends an empty POST built by getPost(url, null, null). It returns the body text on the first
	 * 200 response, "" after failures or with no network, and null when retry is below 1.
	 */
	public static String getString(String url, int retry) {
		if (retry < 1)
			return null;
		int i = 0;
		String result = null;
		HttpPost request = getPost(url, null, null);
		if (NetStatusUtil.isOpenNetwork(App.getInstance()
				.getApplicationContext())) {
			while (i < retry) {
				HttpClient httpClient = getHttpClient();
				i++;
				try {
					HttpResponse httpResponse = httpClient.execute(request);
					int result_value = httpResponse.getStatusLine()
							.getStatusCode();
					if (result_value != 200) {
						request.abort();
						result = "";
					} else {
						// EntityUtils uses the response's declared charset and falls back to
						// ISO-8859-1 when none is given.
						return EntityUtils.toString(httpResponse.getEntity());
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					if (i > retry)
						return "";
				} catch (IOException e) {
					e.printStackTrace();
					if (e instanceof ConnectTimeoutException) {
						result = "";
					} else
						result = "";
					if (i > retry)
						return result;
				}
			}
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Expects getHttpClient to have run first. It closes all pooled connections and clears the
	 * field so the next request builds a new client.
	 */
	public static void shutdown() {
		httpClient.getConnectionManager().shutdown();
		httpClient = null;
	}
}

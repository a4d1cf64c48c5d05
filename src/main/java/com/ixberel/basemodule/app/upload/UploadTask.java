/*
 * Uploads form fields and image files as one multipart POST on an AsyncTask and reports to an
 * UploadCallback on the UI thread. uploadFiles builds the body from the formFields and filePaths
 * fields and wraps it in ProgressHttpEntity to publish percentages. executeRequest sends the body,
 * decrypts the reply and records the outcome in statusCode. handleResult then reads that shared
 * field: 200 calls onSuccess, any other value calls onError, and onFinish follows in both cases.
 */
package com.ixberel.basemodule.app.upload;

import android.os.AsyncTask;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.ixberel.basemodule.app.crypto.AesDecryptor;

public class UploadTask extends AsyncTask<String, Integer, String> {

    private List<String> filePaths;
    private Map<String, String> formFields;
    private HttpPost request;
    private UploadCallback callback;
    /**
     * Written on the background thread by executeRequest and read on the UI thread by
     * handleResult. Besides HTTP codes it can hold 202, 203, 205 or 206 for local outcomes.
     */
    private int statusCode;
    /**
     * Total body size, used as the divisor for progress percentages.
     */
    private long contentLength;

    public UploadTask(HttpPost request, Map<String, String> formFields, List<String> filePaths, UploadCallback callback) {
        this.request = request;
        this.formFields = formFields;
        this.filePaths = filePaths;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the upload starts. The callback may be null, and every use
        // checks for that.
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        return uploadFiles(strings);
    }

    protected String uploadFiles(String... pathlist) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName(HTTP.UTF_8));
        if (formFields != null) {
            for (Map.Entry<String, String> field : formFields.entrySet()) {
                builder.addTextBody(field.getKey(), field.getValue(), ContentType.create("text/plain", Charset.forName(HTTP.UTF_8)));
            }
        }
        //文件
        if (filePaths != null && filePaths.size() > 0) {
            for (String value : filePaths) {
                // The part name is the text after the last '/': "/sdcard/a/photo.png" gives part
                // "photo.png" and file name "photo.png.jpg". A path with no '/' is used whole.
                String filename = value.substring(value.lastIndexOf("/") + 1);
                builder.addBinaryBody(filename, new File(value), ContentType.create("image/jpeg", Charset.forName(HTTP.UTF_8)), filename + ".jpg"); //图片路径
            }
        }
        HttpEntity entity = builder.build();
        // Read before wrapping so the progress callback can divide by it.
        contentLength = entity.getContentLength();
        ProgressHttpEntity httpentity = new ProgressHttpEntity(entity, new ProgressHttpEntity.ProgressCallback() {
            @Override
            public void onProgress(long progress) {
                // Uses long arithmetic before the int cast: 512 of 2048 bytes gives 51200 / 2048 =
                // 25.
                publishProgress((int) ((progress * 100) / contentLength));
            }
        });

        return executeRequest(request, httpentity);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
        if (callback != null && values[0] != null) {
            callback.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    protected void handleResult(String s) {
        super.onPostExecute(s);
        // 205 and the local failure codes also take the error path.
        if (statusCode == 200) {
            if (callback != null) {
                callback.onSuccess(s);
            }
        } else {
            if (callback != null) {
                callback.onError(statusCode);
            }
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public String executeRequest(HttpPost httppost, ProgressHttpEntity httpentity) {
        // Creates a new client for each request with a 15-second connect timeout. The finally
        // block shuts down its connection manager.
        HttpClient httpclient = new DefaultHttpClient();//开始联网
        HttpResponse response;
        String responseString = null;
        try {
            //设置请求超时时间
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

            httppost.setEntity(httpentity);
            //执行响应
            response = httpclient.execute(httppost);
            //响应吗
            statusCode = response.getStatusLine().getStatusCode();
            //解密响应结果
            responseString = AesDecryptor.decrypt(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));

            // A decrypted body that is empty or the literal "null" is recorded as 205, but the
            // string is still returned.
            if (responseString == null || "".equals(responseString) || "null".equals(responseString)) {
                statusCode = 205;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // UnknownHostException and ClientProtocolException both map to 202 and a connect
            // timeout maps to 203. AesDecryptor's RuntimeException falls into the last branch, so
            // a reply that fails to decrypt becomes 206 even after an HTTP 200. responseString
            // stays null.
            if (e instanceof UnknownHostException) {
                statusCode = 202;
            } else if (e instanceof ConnectTimeoutException) {
                statusCode = 203;
            } else if (e instanceof ClientProtocolException) {
                statusCode = 202;
            } else {
                statusCode = 206;
            }
        } finally {
            if (httpclient != null && httpclient.getConnectionManager() != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return responseString;
    }

}

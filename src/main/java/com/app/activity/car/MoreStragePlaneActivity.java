/*
 * Shows a web page of further installment plans. onCreateContent only calls initWebView, which
 * sets the title and configures the WebView's JavaScript, zoom, caching, DOM storage, window and
 * geolocation settings. It then loads a page whose address is fixed in code.
 */
package com.app.activity.car;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.app.impl.BaseFragmentActivity;
import com.app.widget.ProgressWebView;
import com.ucs.R;

/**
 * 更多分期方案
 */

public class MoreStragePlaneActivity extends BaseFragmentActivity {

    private ProgressWebView webView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_more_strage_layout;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initWebView();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {

        setTitleText(getString(R.string.morestrageplane_title));
        webView = (ProgressWebView) findViewById(R.id.webView);

        // 初始化webview
        webView = (ProgressWebView) getContentLayout().findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zoom is off both ways: there is no pinch zooming and there are no built-in zoom
        // controls.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE fetches from the network on each load instead of reusing the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持多窗口
        webView.getSettings().setSupportMultipleWindows(true);
        // HTML5支持DOM Storage API
        webView.getSettings().setDomStorageEnabled(true);
        // 最大缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // 不允许访问文件系统中的文件
        webView.getSettings().setAllowFileAccess(false);
        // 支持Application Caches
        webView.getSettings().setAppCacheEnabled(true);

        // The address is fixed here, so nothing from the intent changes which page is loaded.
        String url = "http://m.staging.example/sapp_calc.html";
        webView.loadUrl(url);
        // 缓存路径
        String appCachePath = getContext().getCacheDir()
                .getAbsolutePath();
        // Keeps the application cache inside this app's private cache directory.
        webView.getSettings().setAppCachePath(appCachePath);
        // 支持JavaScript调用window.open()页打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问地理位置
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}

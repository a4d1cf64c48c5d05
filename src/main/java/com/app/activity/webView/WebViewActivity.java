/*
 * onCreateContent calls the two getters once, so subclasses pick their page just by overriding
 * them, and it takes effect at creation. The web view is set up with JavaScript and DOM storage on
 * and zoom off.
 */
package com.app.activity.webView;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.app.impl.BaseFragmentActivity;
import com.app.widget.ProgressWebView;
import com.ucs.R;

/**
 * In-app web page. Extras: "url" (the page) and "title" (title bar text). Subclasses for fixed
 * pages override getPageUrl() and getPageTitle(). Back goes back in the page history first.
 */
public class WebViewActivity extends BaseFragmentActivity {

    protected ProgressWebView webView;

    @Override
    public int getContentViewID() {
        return R.layout.activity_more_strage_layout;
    }

    /**
     * By default both values come from the launching intent, and either may be null when its extra
     * is missing.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        String title = getPageTitle();
        setTitleText(title == null ? "" : title);
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // A null or empty url leaves the page blank.
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

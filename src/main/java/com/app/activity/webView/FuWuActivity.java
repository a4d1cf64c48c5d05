package com.app.activity.webView;

import com.app.endpoints.ApiUrls;

/**
 * 质保服务: the warranty service page of the sales tools tab.
 */
public class FuWuActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return ApiUrls.getSafeUrl();
    }

    @Override
    protected String getPageTitle() {
        return "质保服务";
    }
}

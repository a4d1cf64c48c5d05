package com.app.activity.webView;

import com.app.endpoints.ApiUrls;

/**
 * 置换: the car exchange page of the sales tools tab.
 */
public class ExchangeActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return ApiUrls.getExchangeUrl();
    }

    @Override
    protected String getPageTitle() {
        return "置换";
    }
}

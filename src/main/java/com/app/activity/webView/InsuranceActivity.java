package com.app.activity.webView;

import com.app.endpoints.ApiUrls;

/**
 * 保险: the insurance page of the sales tools tab.
 */
public class InsuranceActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return ApiUrls.getInsuranceUrl();
    }

    @Override
    protected String getPageTitle() {
        return "保险";
    }
}

package com.app.activity.webView;

import com.app.endpoints.ApiUrls;

/**
 * 金融产品: the finance products page of the sales tools tab.
 */
public class ProductUctionActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return ApiUrls.getFinanceUrl();
    }

    @Override
    protected String getPageTitle() {
        return "金融产品";
    }
}

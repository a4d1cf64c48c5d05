package com.app.activity.webView;

import com.app.endpoints.ApiUrls;

/**
 * 版本说明: the release notes page (settings, version row).
 */
public class ReleaseNoteActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return ApiUrls.getReleaseNotesUrl();
    }

    @Override
    protected String getPageTitle() {
        return "版本说明";
    }
}

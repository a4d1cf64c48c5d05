package com.app.activity.webView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.share.ActivityShared;

/**
 * 门店活动: a store campaign page with a share button. Extras: "url", "title", "description"
 * (campaign name, the share text) and "iconUrl" (share icon).
 */
public class StoreActivitiesWebViewActivity extends WebViewActivity implements View.OnClickListener {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The parent sets the title and loads the page before the share button is added.
        super.onCreateContent(savedInstanceState);
        getTitleBar().setRightText("分享");
        getTitleBar().getRightLayout().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shares the same url and title the screen shows. Without a url the tap is ignored.
        String url = getPageUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent share = new Intent(context, ActivityShared.class);
        share.putExtra("shareUrl", url);
        share.putExtra("QQShareIconUrl", getIntent().getStringExtra("iconUrl"));
        share.putExtra("title", getPageTitle());
        share.putExtra("description", getIntent().getStringExtra("description"));
        startActivity(share);
    }
}

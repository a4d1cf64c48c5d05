/*
 * Reads four extras once in onCreateContent and loads the url into a ProgressWebView with
 * JavaScript and DOM storage on. It also sets a right title button whose click passes the url,
 * icon, title and model names to ActivityShared. Back walks the page history before closing.
 */
package com.app.activity.webView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.app.impl.BaseFragmentActivity;
import com.app.share.ActivityShared;
import com.app.widget.ProgressWebView;
import com.ucs.R;

/**
 * 分期报价单页面: shows the quotation page the staging calculator created, with a share button
 * that hands the same page to the share screen.
 * Extras: "url" (page), "title", "modelNames" (share text) and "QQShareIconUrl" (share icon).
 */
public class CalculatorWebViewActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ProgressWebView webView;
	private String url;
	private String title;
	private String modelNames;
	private String iconUrl;

	@Override
	public int getContentViewID() {
		return R.layout.activity_more_strage_layout;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		modelNames = intent.getStringExtra("modelNames");
		iconUrl = intent.getStringExtra("QQShareIconUrl");

		// A missing title is shown as empty text rather than null.
		setTitleText(title == null ? "" : title);
		getTitleBar().setRightText("分享");
		getTitleBar().getRightLayout().setOnClickListener(this);

		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Without a url nothing is loaded, and the share button then does nothing either.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_layout && !TextUtils.isEmpty(url)) {
			Intent share = new Intent(context, ActivityShared.class);
			share.putExtra("shareUrl", url);
			share.putExtra("QQShareIconUrl", iconUrl);
			share.putExtra("title", title);
			// The share screen receives the model names as its description.
			share.putExtra("description", modelNames);
			startActivity(share);
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press goes one page back while the page has history, and only then does the
		// screen close.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

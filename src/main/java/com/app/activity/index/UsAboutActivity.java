/*
 * Shows an about page in a ProgressWebView. initWebView sets the title and enables JavaScript, DOM
 * storage and the app cache. It also turns off zoom and file access, then loads a fixed remote
 * page.
 */
package com.app.activity.index;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.app.impl.BaseFragmentActivity;
import com.app.widget.ProgressWebView;
import com.ucs.R;

/**
 * 关于我们
 *
 */
public class UsAboutActivity extends BaseFragmentActivity {

	private ProgressWebView webView;

	@Override
	public int getContentViewID() {
		return R.layout.activity_more_strage_layout;
	} 

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initWebView();
	}

	private void initWebView() {
		setTitleText(getString(R.string.aboutus_title));
		webView = (ProgressWebView) findViewById(R.id.webView);
		// The second lookup, through the content layout, replaces the view found on the line
		// before.
		webView = (ProgressWebView) getContentLayout().findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Caps the app cache at 1024 × 1024 × 8 = 8,388,608 bytes (8 MB); its path is set below to
		// the app's cache directory.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.loadUrl("http://mtest.example/about_scb.html");
		String appCachePath = getActivity().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
	}
}

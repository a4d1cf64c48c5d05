/*
 * Wraps a WebView with a thin horizontal progress bar drawn over the page. The constructor adds
 * the bar as a child at the top and installs two clients. ChromeClient feeds load progress into
 * updateProgress() and asks the user through CustomDialog before granting a geolocation request.
 * UrlClient hands mailto:, geo: and tel: links to other apps. onScrollChanged() moves the bar
 * along with the scroll offset so it stays pinned to the visible top.
 */
package com.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
	// 顶部加载进度条
	private ProgressBar progressBar;
	
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar=new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView lays out its children with AbsoluteLayout params; here the bar is full width, 5
		// px high and placed at (0,0).
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0));
		addView(progressBar);
		
		// Any client a caller sets later replaces this progress and link handling.
		this.setWebViewClient(new UrlClient());
		this.setWebChromeClient(new ChromeClient());
	}
	
	/**
	 * 更新进度条，加载完成时隐藏
	 * @param progress
	 */
	public void updateProgress(int progress){
		// At 100 the bar is hidden; any lower value shows it again, so a new page load brings it
		// back.
		if (progress==100) {
			progressBar.setVisibility(View.GONE);
		}else {
			if (progressBar.getVisibility()==View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
		}
	}

	// 滚动时让进度条保持在可见区域顶部
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		// The bar's position follows the scroll offset. For example, after a scroll to y=800 the
		// bar sits at y=800, the top of the visible area.
		lParams.x = l;
		lParams.y = t;
		progressBar.setLayoutParams(lParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * 将 mailto:、geo:、tel: 链接交给系统处理
	 */
	public class UrlClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					ProgressWebView.this.getContext().startActivity(intent);
					// Returning true stops the WebView from loading this URL itself. Other
					// schemes, and any URL whose intent fails to start, return false and load in
					// the view.
					return true;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
	
	/**
	 * 更新加载进度并在用户确认后允许定位请求
	 */
	public class ChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			updateProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			try {
				// The dialog cannot be cancelled, so one of its two buttons resolves the callback.
				// If building or showing the dialog throws, the request is denied.
				new CustomDialog.Builder(ProgressWebView.this.getContext())
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButtonRes(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Grants the origin access for this request only; the final false
								// means the choice is not retained.
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButtonRes(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.create()
						.show();
			} catch (Exception e) {
				e.printStackTrace();
				callback.invoke(origin, false, false);
			}
		}
	}
}

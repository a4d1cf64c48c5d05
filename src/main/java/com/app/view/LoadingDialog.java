/*
 * Shows a loading indicator that the user cannot close with the back key or an outside touch. On
 * API levels above 22 it replaces the progress bar's spinner drawable with one loaded from the
 * app's resources.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.app.App;
import com.ucs.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.Progress_dialog_parent_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framework_loding);
		// This runs after setContentView because findViewById needs the inflated layout to find
		// pb_loading.
		configureLoadingView();
	}

	private void configureLoadingView() {
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT > 22) {
			Drawable indeterminateDrawable = App.getInstance().getResources().getDrawable(
					R.drawable.framework_dialog_loading_6);

			ProgressBar pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
			pbLoading.setIndeterminateDrawable(indeterminateDrawable);
		}
	}

}

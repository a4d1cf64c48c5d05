/*
 * Manages one PopupWindow held in a static field and shared by every instance and subclass, so
 * only one such popup shows at a time. The constructor closes any popup that is already showing. A
 * subclass then sets contentView, and showDropDown calls prepareWindow. prepareWindow obtains the
 * window again, runs the onPrepare hook, makes the window full-size and focusable, and attaches
 * the content before it is shown below the anchor. A dismissal clears the static field, so the
 * next caller builds a new window.
 */
package com.app.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBase {
	public static PopupWindow sharedPopup = null;
	protected final View anchorView;
	protected final WindowManager windowManager;
	protected View contentView;
	private Drawable background = null;

	public PopupBase(View anchor) {
		anchorView = anchor;
		PopupWindow window = PopupBase.obtainPopup(anchor);
		if (window.isShowing()) {
			try {
				window.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dismissal cleared the shared window; this popup gets a fresh one.
			PopupBase.obtainPopup(anchor);
		}
		final Context context = anchor.getContext();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 返回唯一的pop
	 */
	public static PopupWindow obtainPopup(View view) {
		// The window is built with the current caller's context and is rebuilt after any
		// dismissal clears it.
		if (sharedPopup == null) {
			final PopupWindow created = new PopupWindow(view.getContext());
			created.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// The field is cleared only if it still holds this window, so dismissing an
					// older window cannot drop a newer one created after it.
					if (sharedPopup == created)
						sharedPopup = null;
				}
			});
			sharedPopup = created;
		}
		return sharedPopup;
	}

	protected void onPrepare() {
	}

	/**
	 * Throws IllegalStateException unless contentView was set first, either by a subclass or
	 * through setPopupContent.
	 */
	public void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		obtainPopup(anchorView);
		onPrepare();
		ColorDrawable dw = new ColorDrawable(android.R.color.transparent);
		sharedPopup.setBackgroundDrawable(dw);
		sharedPopup.setBackgroundDrawable(new BitmapDrawable());
		sharedPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		sharedPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

		sharedPopup.setFocusable(true);
		sharedPopup.setOutsideTouchable(false);
		sharedPopup.setContentView(contentView);
	}

	public void setPopupContent(View view) {
		contentView = view;
		obtainPopup(anchorView);
		sharedPopup.setContentView(contentView);
	}

	public void showDropDown(int x, int y) {
		prepareWindow();
		sharedPopup.showAsDropDown(anchorView, x, y);
		sharedPopup.update();
	}

	public void dismissPopup() {
		if (sharedPopup != null && sharedPopup.isShowing()) {
			try {
				sharedPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the shared window makes the next popup create a fresh one.
			sharedPopup = null;
		}
	}

}

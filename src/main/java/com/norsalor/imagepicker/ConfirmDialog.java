/*
 * Static helpers that show dialogs on an Activity, but only when the Activity is non-null and not
 * finishing. They cover a prompt dialog with a confirm listener, a ChoiceDialog in one-button or
 * two-button form, and a time picker fragment. The show(...) overloads pick a helper by argument
 * list and forward to it. Exceptions thrown while building or showing a dialog are caught and
 * printed, so callers get no signal that nothing appeared.
 */
package com.norsalor.imagepicker;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.norsalor.views.ChoiceDialog;
import com.norsalor.views.PromptDialog;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.ixberel.toolsmodule.timepicker.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class ConfirmDialog {
	public static void showConfirmDialog(Activity activity, String title,
			String content,
			ConfirmDialogListener confirmDialogListener) {
		try {
			if (activity != null && !activity.isFinishing()) {
				PromptDialog confirmDialog = new PromptDialog(activity);
				confirmDialog.setTitleText(title);
				confirmDialog.setMessageText(content);
				confirmDialog.setListener(confirmDialogListener);
				// The dialog was just constructed, so this check only matters if the constructor
				// itself displays it.
				if (!confirmDialog.isShowing()) {
					confirmDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	// Callers use show(...) for each of the helpers below.
	public static void show(Activity activity, String title, String content, ConfirmDialogListener listener) {
		showConfirmDialog(activity, title, content, listener);
	}

	public static void show(Activity activity, String title, String content, String leftButton, String rightButton,
			boolean cancelable, ChoiceDialog.OnButtonClickListener dialogListener) {
		showTwoButtonDialog(activity, title, content, leftButton, rightButton, cancelable, dialogListener);
	}

	public static void show(Activity activity, String title, String content, String button, boolean cancelable,
			ChoiceDialog.DialogCallback dialogCallback) {
		showCallbackDialog(activity, title, content, button, cancelable, dialogCallback);
	}

	/**
	 * Needs a FragmentActivity because the picker is a fragment shown through the support fragment
	 * manager.
	 */
	public static void show(FragmentActivity activity, TimePickerDialog.OnTimeSetListener listener) {
		showTimePicker(activity, listener);
	}

	/**
	 * Description:展示两个按钮的对话框
	 */
	public static void showTwoButtonDialog(Activity activity, String title,
			String content,String leftButton,String rightButton,boolean cancelable,
			ChoiceDialog.OnButtonClickListener dialogListener) {
		try {
			if (activity != null && !activity.isFinishing()) {
				ChoiceDialog optionDialog = new ChoiceDialog(activity);
				// The dialog is made visible before its text, cancelable flag and listener are
				// set, so every setter below acts on a dialog already on screen.
				if (!optionDialog.isShowing()) {
					optionDialog.show();
				}
				optionDialog.setTitle(title);
				optionDialog.setMessage(content);
				optionDialog.setCancelable(cancelable);
				optionDialog.setRightText(rightButton);
				optionDialog.setLeftText(leftButton);
				// Two-button mode pairs with the left/right texts and OnButtonClickListener; the
				// single-button helper instead uses setButtonText with a DialogCallback.
				optionDialog.setTwoButtonMode(true);
				optionDialog.setDialogListener(dialogListener);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Description：展示单个按钮的对话框
	 */
	public static void showCallbackDialog(Activity activity, String title,
			String content, String button, boolean cancelable,
			ChoiceDialog.DialogCallback dialogCallback) {
		try {
			if (activity != null && !activity.isFinishing()) {
				ChoiceDialog optionDialog = new ChoiceDialog(activity);
				if (!optionDialog.isShowing()) {
					optionDialog.show();
				}
				optionDialog.setTitle(title);
				optionDialog.setMessage(content);
				optionDialog.setCancelable(cancelable);
				optionDialog.setButtonText(button);
				optionDialog.setTwoButtonMode(false);
				optionDialog.setDialogCallback(dialogCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Description:显示时间选择器
	 */
	public static void showTimePicker(FragmentActivity mContext,
			TimePickerDialog.OnTimeSetListener mListener) {
		if (mContext != null && !mContext.isFinishing()) {
			// mContext is declared as FragmentActivity and is non-null here, so the instanceof
			// test is true and this block runs whenever the activity is alive, even with a null
			// listener.
			if (mContext instanceof FragmentActivity || mListener == null) {
				try {
					// Records an analytics event each time the picker is opened, before the dialog
					// is built.
					MobclickAgent.onEvent(mContext
							.getApplicationContext(),
							"FX_SELECT_DATE_AND_TIME");
					Calendar c = Calendar.getInstance();
					// The picker starts at the current hour and minute of the default time zone.
					TimePickerDialog timePickerDialog = TimePickerDialog
							.newInstance(mListener, c
									.get(Calendar.HOUR_OF_DAY), c
									.get(Calendar.MINUTE), true, true);
					timePickerDialog.setVibrate(false);
					timePickerDialog.setCloseOnSingleTapMinute(false);

					timePickerDialog.show(mContext
							.getSupportFragmentManager(), "timepicker");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

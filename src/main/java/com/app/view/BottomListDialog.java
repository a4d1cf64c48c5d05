/*
 * Shows a full-width sheet at the bottom of the screen with up to four text options and a cancel
 * row. Callers set the items before the dialog is first shown. onCreate then runs initialize,
 * which inflates the layout and fills the rows, places the window along the bottom edge, and
 * attaches click handlers. Picking an option dismisses the dialog and reports that row's fixed
 * value and its text to the listener. The cancel row cancels the dialog instead.
 */
package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ucs.R;

public class BottomListDialog extends Dialog {

	/**
	 * Values reported for the option rows: the option at row index i reports itemValues[i], so the
	 * first option reports 1 and the fourth reports 4.
	 */
	protected static final int[] itemValues = { 1, 2, 3, 4, 5 };

	protected static final int[] itemIds = { R.id.dialog_text_item_1,
			R.id.dialog_text_item_2, R.id.dialog_text_item_3,
			R.id.dialog_text_item_4, R.id.dialog_text_item_cancel };
	/**
	 * Divider j is made visible together with option j+1, so three dividers serve four option
	 * rows.
	 */
	protected static final int[] lineIds = { R.id.line_1, R.id.line_2,
			R.id.line_3 };

	protected TextView[] itemViews;
	protected View[] dividers;
	protected View contentView;
	protected LayoutInflater inflater;
	protected OptionListener listener;

	protected String[] items;
	protected Object[] objectItems;

	private Context context;

	public BottomListDialog(Context context) {
		super(context, R.style.full_width_dialog_at_screen_bottom);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialize();
	}

	protected void initialize() {
		populateViews();
		configureWindow();
		bindClickListeners();
	}

	protected void configureWindow() {
		WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		this.setCanceledOnTouchOutside(true);
	}

	protected void populateViews() {
		inflater = getLayoutInflater();
		contentView = inflater
				.inflate(R.layout.common_dialog_layout, null, true);
		setContentView(contentView);

		dividers = new View[3];
		for (int i = 0; i < 3; i++) {
			dividers[i] = (View) contentView.findViewById(lineIds[i]);
		}

		itemViews = new TextView[5];
		for (int i = 0; i < 5; i++) {
			itemViews[i] = (TextView) contentView.findViewById(itemIds[i]);
		}

		// Items are read only here, during onCreate, so setItems has to be called before the
		// dialog is first shown. At most four are shown: with six items rows 0 to 3 get text, and
		// with two items rows 0 and 1 and divider 0 become visible.
		if (null != items && null != itemViews) {
			final int count = items.length >= 4 ? 4 : items.length;
			for (int index = 0; index < count; index++) {
				itemViews[index].setText(items[index]);
				itemViews[index].setVisibility(View.VISIBLE);
				if (0 != index) {
					dividers[index - 1].setVisibility(View.VISIBLE);
				}
			}
		}
		if (null != objectItems && null != itemViews) {
			final int count = objectItems.length < 4 ? objectItems.length : 4;
			for (int index = 0; index < count; ++index) {
				itemViews[index].setText(objectItems[index].toString());
				itemViews[index].setVisibility(View.VISIBLE);
				if (0 != index) {
					dividers[index - 1].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected void bindClickListeners() {
		if (null != itemViews) {
			for (int index = 0; index < 4; ++index) {
				// The index is copied to a final local so that each handler keeps its own row. The
				// handler dismisses the dialog before it notifies the listener.
				final int position = index;
				itemViews[index].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BottomListDialog.this.dismiss();

						if (null != listener) {
							listener.onOptionSelected(itemValues[position],
									itemViews[position].getText().toString());
						}
					}
				});
			}

			// The fifth view is the cancel row: it calls cancel() and never reaches the listener.
			itemViews[4].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cancel();
				}
			});
		}
	}

	/**
	 * At most the first four items are shown.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	public interface OptionListener {
		void onOptionSelected(int value, String text);
	}

}

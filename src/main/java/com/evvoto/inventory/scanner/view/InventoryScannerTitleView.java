/*
 * Draws the scanner's back button and a two-tab switch, colouring the chosen tab's shape
 * background and reporting changes to a TabSwitchListener. selectTab does nothing for a tab that
 * is already selected, so recolouring is not repeated. Left-tab clicks within 500 ms of the
 * previous accepted one are ignored; the right tab has no such check. The back button calls
 * onBackPressed on the InventoryScannerActivity that must be the view's context.
 */
package com.evvoto.inventory.scanner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;
import com.evvoto.inventory.scanner.activity.InventoryScannerActivity;

public class InventoryScannerTitleView extends RelativeLayout implements
		View.OnClickListener {
	private TextView leftRadio;
	private RelativeLayout leftRadioLayout;
	private RelativeLayout rightRadioLayout;
	private TextView rightRadio;
	private ImageView backButton;
	/**
	 * Kept from init so onClick can cast it to the host activity.
	 */
	private Context context;
	private TabSwitchListener tabListener;
	/**
	 * Time of the last accepted left-tab click, used for the 500 ms check.
	 */
	private long lastClickTime;
	
	/**
	 * Does not call init, so no views are bound; only the XML constructors inflate the layout.
	 */
	public InventoryScannerTitleView(Context context) {
		super(context);
	}

	public InventoryScannerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public InventoryScannerTitleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.inventory_scanner_title_view_layout, this);
		leftRadio = (TextView) findViewById(R.id.left_radio);
		leftRadioLayout = (RelativeLayout) findViewById(R.id.left_radio_layout);
		leftRadioLayout.setOnClickListener(this);
		rightRadioLayout = (RelativeLayout) findViewById(R.id.right_radio_layout);
		rightRadioLayout.setOnClickListener(this);
		rightRadio = (TextView) findViewById(R.id.right_radio);
		// selectTab recolours the tab backgrounds as shapes; plain shapes are set when the layout
		// gives none.
		if (!(leftRadio.getBackground() instanceof GradientDrawable)) leftRadio.setBackgroundDrawable(new GradientDrawable());
		if (!(rightRadio.getBackground() instanceof GradientDrawable)) rightRadio.setBackgroundDrawable(new GradientDrawable());
		selectTab(leftRadio, rightRadio);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	public void selectTab(TextView selectedText, TextView unselectedText) {
		// The setColor calls change each tab's existing GradientDrawable in place; the isSelected
		// check keeps a repeated selection from recolouring again.
		if (!selectedText.isSelected()) {
			GradientDrawable drawable = ((GradientDrawable) selectedText
					.getBackground());
			drawable.setColor(Color.parseColor("#dd3542"));
			selectedText.setBackgroundDrawable(drawable);
			selectedText.setTextColor(Color.parseColor("#ffffff"));
			selectedText.setSelected(true);

			GradientDrawable drawable2 = ((GradientDrawable) unselectedText
					.getBackground());
			drawable2.setColor(Color.parseColor("#000000"));
			unselectedText.setBackgroundDrawable(drawable2);
			unselectedText.setTextColor(Color.parseColor("#dd3542"));
			unselectedText.setSelected(false);
		}
	}

	public void selectLeftTab() {
		selectTab(leftRadio, rightRadio);
	}

	public void selectRightTab() {
		selectTab(rightRadio, leftRadio);
	}

	@Override
	public void onClick(View view) {
		// Needs the view's context to be an InventoryScannerActivity, or the cast throws.
		if (view.getId() == R.id.back) {
			((InventoryScannerActivity) (context)).onBackPressed();
		} else if (view.getId() == R.id.left_radio_layout) {
			// Only left-tab clicks are throttled; a click 300 ms after the last accepted one
			// returns early without updating lastClickTime.
			if (System.currentTimeMillis() - lastClickTime < 500) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			// The listener is called only when the selection actually changes.
			if (!leftRadio.isSelected()) {
				selectLeftTab();
				if (tabListener != null) {
					tabListener.onLeftTabSelected();
				}
			}
		} else if (view.getId() == R.id.right_radio_layout) {
			if (!rightRadio.isSelected()) {
				selectRightTab();
				if (tabListener != null) {
					tabListener.onRightTabSelected();
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the listener reference on detach; it is not restored if the view is attached
		// again.
		if (tabListener != null) {
			tabListener = null;
		}
	}

	public void setOnTabSwitchListener(TabSwitchListener listener) {
		tabListener = listener;
	}

	public interface TabSwitchListener {
		public void onLeftTabSelected();

		public void onRightTabSelected();
	}
}

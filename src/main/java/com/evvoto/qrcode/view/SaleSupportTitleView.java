/*
 * Draws a back button and two mutually exclusive tabs. The chosen tab gets a red fill with white
 * text, the other a black fill with red text. Tab state is kept in each TextView's selected flag,
 * set by markTabs. Tapping the tab that is already selected does nothing, so the listener hears
 * only real switches. The constructor starts on the left tab.
 */
package com.evvoto.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * Title bar of the scan screen: back button and two tabs, scanning on the left and typing the
 * code by hand on the right (which shows the input fragment).
 */
public class SaleSupportTitleView extends RelativeLayout implements View.OnClickListener {

    public interface OnTitleActionListener {
        void showFragment();

        void hideFragment();

        void setFragmentVisibility(int visibility);
    }

    private TextView leftRadio;
    private TextView rightRadio;
    private OnTitleActionListener listener;

    public SaleSupportTitleView(Context context) {
        this(context, null);
    }

    public SaleSupportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.inventory_scanner_title_view_layout, this);
        leftRadio = (TextView) findViewById(R.id.left_radio);
        rightRadio = (TextView) findViewById(R.id.right_radio);
        findViewById(R.id.left_radio_layout).setOnClickListener(this);
        findViewById(R.id.right_radio_layout).setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        markTabs(leftRadio, rightRadio);
    }

    public void setListener(OnTitleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Back to the scan tab, without telling the listener.
     */
    public void reset() {
        markTabs(leftRadio, rightRadio);
    }

    /**
     * The selected flags set here are what onClick tests to ignore repeat taps on the current tab.
     */
    private void markTabs(TextView selected, TextView unselected) {
        tint(selected, Color.parseColor("#dd3542"), Color.WHITE);
        selected.setSelected(true);
        tint(unselected, Color.BLACK, Color.parseColor("#dd3542"));
        unselected.setSelected(false);
    }

    private void tint(TextView tab, int background, int textColor) {
        Drawable drawable = tab.getBackground();
        // mutate gives this tab its own drawable state, so recolouring it does not recolour other
        // views sharing the same background resource; any other background type is replaced by a
        // plain colour.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(background);
        } else {
            tab.setBackgroundColor(background);
        }
        tab.setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back works only when the view was inflated with an Activity as its context;
            // otherwise the tap is ignored.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (v.getId() == R.id.left_radio_layout) {
            if (!leftRadio.isSelected()) {
                markTabs(leftRadio, rightRadio);
                if (listener != null) {
                    // Leaving the input tab hides the fragment and then collapses its container;
                    // opening it calls the same two steps in the opposite order.
                    listener.hideFragment();
                    listener.setFragmentVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.right_radio_layout) {
            if (!rightRadio.isSelected()) {
                markTabs(rightRadio, leftRadio);
                if (listener != null) {
                    listener.setFragmentVisibility(View.VISIBLE);
                    listener.showFragment();
                }
            }
        }
    }
}

/*
 * Builds a fixed-height title bar in code from three TextViews that share one text style: a left
 * back action, a single-line centered title and a right action that starts hidden. Two layout
 * attributes can preset the title and right text when the bar is inflated. Clicks on either side
 * go to one replaceable listener, and the public setters change texts, icons and the right
 * action's visibility after construction.
 */
package com.ixberel.takephoto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * Title bar of the photo screens: a back action on the left, the title in the middle and an
 * optional action on the right (text and/or icon).
 * <p>
 * Layout attributes (styleable TakePhotoCommonTitleBar): tpt_title, tpt_rightText (the right action
 * shows when set).
 */
public class TakePhotoCommonTitleBar extends RelativeLayout {

    /**
     * Receives the clicks of the left and right views; the view passed in is the TextView that was
     * tapped.
     */
    public interface OnTitleBarClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    /**
     * The three children are created once in the constructor and never replaced, so every setter
     * acts on these same views.
     */
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    /**
     * Read at click time, so a listener set after construction still gets clicks; while null, taps
     * are ignored.
     */
    private OnTitleBarClickListener listener;

    public TakePhotoCommonTitleBar(Context context) {
        this(context, null);
    }

    public TakePhotoCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12dp of side padding and 48dp of bar height to pixels for this display; at
        // density 3.0 that gives 36 px and 144 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());

        // Each side view is as wide as its content and as tall as the bar, pinned to its parent
        // edge.
        leftView = newText(15, pad);
        leftView.setText("返回");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        titleView = newText(18, pad);
        // Single line keeps a long title from growing the bar past the fixed height.
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_HORIZONTAL);
        addView(titleView, titleParams);

        rightView = newText(15, pad);
        // Hidden until right text is given by attribute or an icon or visibility is set through
        // the setters.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        // attrs is null when the one-argument constructor is used, and then the texts stay at
        // their defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TakePhotoCommonTitleBar);
            String title = a.getString(R.styleable.TakePhotoCommonTitleBar_tpt_title);
            String rightText = a.getString(R.styleable.TakePhotoCommonTitleBar_tpt_rightText);
            // Both strings are read before recycling, since the TypedArray must not be used
            // afterwards.
            a.recycle();
            if (title != null) {
                titleView.setText(title);
            }
            // An empty or missing right text keeps the right view hidden, whereas the title is set
            // even when empty.
            if (!TextUtils.isEmpty(rightText)) {
                rightView.setText(rightText);
                rightView.setVisibility(VISIBLE);
            }
        }

        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(v);
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(v);
                }
            }
        });
    }

    /**
     * Creates one child with the shared style: size in sp, centered text, horizontal padding only,
     * so the bar height alone sets the vertical size.
     */
    private TextView newText(int sp, int pad) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.parseColor("#333333"));
        text.setGravity(Gravity.CENTER);
        text.setPadding(pad, 0, pad, 0);
        return text;
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the icon instead of the word on the left. */
    public void setLeftIcon(int drawableRes) {
        // Clears the left text so the icon alone fills the view; calling this again only swaps the
        // icon.
        leftView.setText("");
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /** Shows the icon on the right action and makes it visible. */
    public void setRightImage(int drawableRes) {
        // Any right text stays and the icon is drawn to its left; 0 as the resource removes the
        // icon but leaves the view visible.
        rightView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * Same as setRightImage.
     */
    public void setRightButtonImage(int drawableRes) {
        setRightImage(drawableRes);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; INVISIBLE keeps the space of the right action, GONE
     * frees it.
     */
    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * Same as setRightVisibility.
     */
    public void setRightButtonVisibility(int visibility) {
        setRightVisibility(visibility);
    }
}

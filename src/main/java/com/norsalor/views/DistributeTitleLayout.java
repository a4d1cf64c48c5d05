package com.norsalor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * Title bar of the distribution screens: a back button on the left, the title in the middle and
 * an optional action on the right.
 * <p>
 * Layout attributes (styleable DistributeTitleLayout): dtl_title (title text), dtl_rightText
 * (text of the right action, which is shown when set) and dtl_showBack (default true). The left
 * button has the id distribute_title_left_btn, so screens may also find it directly.
 */
public class DistributeTitleLayout extends RelativeLayout {

    public TextView leftButton;
    public TextView titleView;
    public TextView rightButton;

    public DistributeTitleLayout(Context context) {
        this(context, null);
    }

    public DistributeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this view. If the layout lacks one of the three ids, that
        // field is null and its setters throw NullPointerException.
        inflate(context, R.layout.distribute_title_layout, this);
        leftButton = (TextView) findViewById(R.id.distribute_title_left_btn);
        titleView = (TextView) findViewById(R.id.distribute_title_text);
        rightButton = (TextView) findViewById(R.id.distribute_title_right_btn);

        // Built from code without attrs, the layout's own title, button texts and visibilities
        // stay as they are.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DistributeTitleLayout);
            String title = a.getString(R.styleable.DistributeTitleLayout_dtl_title);
            String rightText = a.getString(R.styleable.DistributeTitleLayout_dtl_rightText);
            boolean showBack = a.getBoolean(R.styleable.DistributeTitleLayout_dtl_showBack, true);
            // Recycled right after reading; the TypedArray must not be touched after this.
            a.recycle();
            // An absent attribute gives null, which keeps the layout's title; an empty value
            // clears it.
            if (title != null) {
                titleView.setText(title);
            }
            // Here the right button is only ever made visible, never hidden, so an empty value
            // leaves the layout's setting.
            if (!TextUtils.isEmpty(rightText)) {
                rightButton.setText(rightText);
                rightButton.setVisibility(View.VISIBLE);
            }
            leftButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Back (left) button click; screens call it under several names. */
    public void setLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * All these aliases set the same single listener; whichever is called last wins.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setBackListener(OnClickListener listener) {
        setLeftClickListener(listener);
    }

    public void setOnBackListener(OnClickListener listener) {
        setLeftClickListener(listener);
    }

    /**
     * One handler for both buttons; it tells them apart by the view id (distribute_title_left_btn
     * or distribute_title_right_btn).
     */
    public void setOnTitleClickListener(OnClickListener listener) {
        // Replaces any listener set by the left or right setters. Unlike setRightClickListener, it
        // does not make the right button visible.
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    public void setClickListener(OnClickListener listener) {
        setOnTitleClickListener(listener);
    }

    public void setTitleClickListener(OnClickListener listener) {
        setOnTitleClickListener(listener);
    }

    /** Right action click; the action shows once it has a handler. */
    public void setRightClickListener(OnClickListener listener) {
        // The button shows even when the listener is null.
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** Right action used as the search entry. */
    public void setOnSearchClickListener(OnClickListener listener) {
        // Keeps any text already set, from dtl_rightText or elsewhere; only an empty button gets
        // 搜索.
        if (TextUtils.isEmpty(rightButton.getText())) {
            rightButton.setText("搜索");
        }
        setRightClickListener(listener);
    }
}

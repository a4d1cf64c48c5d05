/*
 * Bottom-bar button that inflates an icon-over-title layout into itself, reading a normal icon, a
 * selected icon and a title from XML attributes. Overriding setSelected swaps both the text colour
 * and the icon, so callers toggle its look only through the standard selected state.
 */
package com.norsalor.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ucs.R;

public class HomepageBottomButton extends LinearLayout {

    private Context context;
    private Drawable normalIcon;
    private Drawable selectedIcon;
    private TextView titleView;
    private ImageView iconView;
    private String title;

    public HomepageBottomButton(Context context) {
        this(context,null);
    }


    public HomepageBottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so attribute reading and inflation run exactly once
     * whichever constructor the layout inflater uses.
     */
    public HomepageBottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Indices 0, 1 and 2 follow the attribute order in the HomepageBottomButton styleable; any
        // of them may be absent, leaving null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomepageBottomButton);
        normalIcon = typedArray.getDrawable(0);
        selectedIcon = typedArray.getDrawable(1);
        title = typedArray.getString(2);
        // The TypedArray is recycled only after all three values have been copied into fields,
        // since it must not be read afterwards.
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children directly to the button,
        // which is why findViewById on this finds them.
        inflate(context, R.layout.view_homepage_bottom, this);
        titleView = (TextView) findViewById(R.id.tv);
        // With no title attribute, the layout's own text is kept.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        iconView = (ImageView) findViewById(R.id.iv);
        if (normalIcon != null) {
            iconView.setImageDrawable(normalIcon);
        }
    }

    /**
     * super is called first so the framework's selected state and drawable states stay in sync
     * with the custom colour and icon change.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            titleView.setTextColor(Color.parseColor("#d9394a"));
            // A missing icon for the new state leaves whichever icon is currently shown.
            if (selectedIcon != null) {
                iconView.setImageDrawable(selectedIcon);
            }
        }else{
            titleView.setTextColor(Color.WHITE);
            if (normalIcon != null) {
                iconView.setImageDrawable(normalIcon);
            }
        }
    }
}

/*
 * Shared title bar with a back button, a title and a right-hand action. The action shows either as
 * an image button or as a text button, as set by XML attributes. initViews reads every attribute,
 * recycles the array, inflates the layout, then applies colours, sizes, text and visibility. Click
 * listeners are attached only to the controls it shows. Clicks route through onClick to an
 * optional TitleBarClickListener, and both right-hand controls are reported as onActionClick. The
 * public setters ignore empty text and zero resource ids, so they cannot clear a value already
 * shown.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 盘点页面通用标题栏
 */
public class InventoryCommonTitleBar extends RelativeLayout implements View.OnClickListener {
    private ImageView backButton;
    private ImageView rightImageButton;
    private Button rightButton;

    private TextView titleText;
    private RelativeLayout titleBarLayout;

    private TitleBarClickListener listener;

    public InventoryCommonTitleBar(Context context) {
        super(context);
        initViews(context, null);
    }

    public InventoryCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InventoryCommonTitleBar);
        // 标题栏属性
        int titleBarBackground = typedArray.getColor(0, 0xffff0000);
        // A size of 0, the default, leaves the layout's own text size, because setViewTextSize
        // skips 0.
        int actionTextSize = (int) typedArray.getDimension(3, 0);
        int actionTextColor = typedArray.getColor(4, 0xffffffff);

        // Chooses which right-hand control is shown when showRightAction is true; the other is
        // hidden.
        boolean useImageButton = typedArray.getBoolean(1, false);

        boolean showRightAction = typedArray.getBoolean(9, false);
        boolean showBackAction = typedArray.getBoolean(10, false);

        int titleTextSize = (int) typedArray.getDimension(6, 0);
        int titleTextColor = typedArray.getColor(7, 0xffffffff);

        // 内容属性
        String actionText = typedArray.getString(5);
        String titleText = typedArray.getString(8);
        // One resource serves both cases: it is the image of the image button or the background of
        // the text button.
        int actionBackground = typedArray.getResourceId(2, 0);

        // Recycled before inflating because every value has already been copied into locals.
        typedArray.recycle();

        inflate(context, R.layout.layout_inventory_common_title_bar, this);
        backButton = (ImageView) findViewById(R.id.back);
        rightImageButton = (ImageView) findViewById(R.id.inventory_title_img_btn);
        rightButton = (Button) findViewById(R.id.inventory_title_btn);
        this.titleText = (TextView) findViewById(R.id.inventory_title_text);
        titleBarLayout = (RelativeLayout) findViewById(R.id.inventory_titleBar_layout);

        // title bar初始化
        if (titleBarBackground != 0) {
            titleBarLayout.setBackgroundColor(titleBarBackground);
        }
        // As with the other attributes, a value of 0 means "keep the layout's setting".
        setViewTextColor(this.titleText, titleTextColor);
        setViewTextSize(this.titleText, titleTextSize);

        // A missing or empty title leaves whatever text the layout defines.
        setTitle(titleText);

        if (showBackAction) {
            // The listener is registered only when the button is shown, so a hidden back button
            // never reaches onClick.
            backButton.setOnClickListener(this);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        if (showRightAction) {
            if (useImageButton) {
                rightImageButton.setVisibility(VISIBLE);
                setRightImageResource(actionBackground);
                rightImageButton.setOnClickListener(this);

                rightButton.setVisibility(GONE);
            } else {
                rightButton.setVisibility(VISIBLE);
                setViewTextColor(rightButton, actionTextColor);
                setViewTextSize(rightButton, actionTextSize);
                setRightButtonBackground(actionBackground);
                setRightButtonText(actionText);


                rightImageButton.setVisibility(GONE);

                rightButton.setOnClickListener(this);
            }
        } else {
            rightImageButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
        }

    }

    public void setTitle(String title) {
        // Empty or null titles are ignored rather than clearing the current text.
        if (!StringUtil.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    public void setRightImageResource(int resId) {
        if (resId != 0) {
            rightImageButton.setImageResource(resId);
        }
    }

    public void setRightButtonBackground(int resId) {
        if (resId != 0) {
            rightButton.setBackgroundResource(resId);
        }
    }

    public void setRightButtonText(String text) {
        if (!StringUtil.isEmpty(text)) {
            rightButton.setText(text);
        }
    }

    private void setViewTextColor(View view, int color) {
        // A colour of 0 is treated as "no change", so a fully transparent text colour cannot be
        // set this way.
        if (view == null || color == 0) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof Button) {
            ((Button) view).setTextColor(color);
        }
    }

    /**
     * Size is passed to setTextSize in pixels, as it comes from getDimension.
     */
    private void setViewTextSize(View view, int size) {
        if (view == null || size == 0) return;
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (view instanceof Button) {
            ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; clicks do nothing while no listener is set, and other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.back:
                if (listener != null) {
                    listener.onBackClick(v);
                }
                break;
            case R.id.inventory_title_btn:
                if (listener != null) {
                    listener.onActionClick(v);
                }
                break;
            case R.id.inventory_title_img_btn:
                if (listener != null) {
                    listener.onActionClick(v);
                }
                break;
        }
    }

    public interface TitleBarClickListener {
        /**
         * 标题栏返回按钮点击事件
         * @param view  触发点击响应的view
         */
        public void onBackClick(View view);

        /**
         * 标题栏右侧操作按钮点击事件，不论是图片按钮还是文字按钮都会触发该回调
         * @param view  触发点击响应的view
         */
        public void onActionClick(View view);
    }

    /**
     * onClick reads this field on each click, so the listener can be set or replaced at any time
     * after construction.
     */
    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Title bar with a back button, a title and an optional commit action, set up from two XML
 * attributes. The back button is always clickable; the commit text is shown and wired only when
 * showCommit is true. Both clicks go through onClick to an optional TitleClickListener.
 */
package com.evvoto.inventory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 盘点明细，盘点盘点价详情页面标题栏
 */
public class InventoryDetailMainTitle extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView commitText;

    private TitleClickListener listener;

    public InventoryDetailMainTitle(Context context) {
        super(context);
        initViews(context, null);
    }

    public InventoryDetailMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InventoryDetailMainTitle);

        String title = typedArray.getString(0);
        // Without the attribute the commit action stays hidden and never reaches onClick.
        boolean showCommit = typedArray.getBoolean(1, false);

        typedArray.recycle();

        inflate(context, R.layout.inventory_detail_title_view, this);
        backButton = (ImageView)findViewById(R.id.back);
        titleText = (TextView)findViewById(R.id.title);
        commitText = (TextView)findViewById(R.id.commit);

        // Unlike the shared title bar, the back button is always wired here, with no attribute to
        // hide it.
        backButton.setOnClickListener(this);

        if(showCommit) {
            commitText.setVisibility(VISIBLE);
            commitText.setOnClickListener(this);
        } else {
            commitText.setVisibility(GONE);
        }

        // A missing or empty title clears the layout's text to "" rather than keeping it.
        if(!StringUtil.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; clicks are dropped while no listener is set.
        switch (v.getId()) {
            case R.id.back:
                if(listener != null) {
                    listener.onBackClick(v);
                }
                break;
            case R.id.commit:
                if(listener != null) {
                    listener.onCommitClick(v);
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; onClick reads it on each click.
     */
    public void setListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public interface TitleClickListener {
        public void onCommitClick(View view);
        public void onBackClick(View view);
    }
}

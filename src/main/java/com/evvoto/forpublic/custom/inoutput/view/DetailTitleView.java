/*
 * Title bar that inflates a fixed layout into itself and exposes each child view as a public
 * field, so the owning screen fills the counts, texts and ids directly. The views are bound only
 * when a constructor with an AttributeSet runs, which is the path used when the view is declared
 * in XML.
 */
package com.evvoto.forpublic.custom.inoutput.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

public class DetailTitleView extends RelativeLayout {

    public ImageView backView;
    public TextView titleView;
    public TextView commitView;
    public TextView leftNumView;
    public TextView leftTextView;
    public TextView middleNumView;
    public TextView middleTextView;
    public TextView rightNumView;
    public TextView rightTextView;
    public TextView bottomLeftTextView;
    public TextView bottomLeftIdView;
    public TextView bottomRightTextView;
    public TextView bottomRightIdView;

    private Context context;

    /**
     * Skips initView, so the layout is never inflated and every view field stays null;
     * setOnBackClickListener needs one of the other constructors.
     */
    public DetailTitleView(Context context) {
        super(context);
    }

    public DetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public DetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below must come after this line to find them.
        inflate(context, R.layout.view_input_output_detail_title, this);
        backView = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        commitView = findViewById(R.id.commit);
        leftNumView = findViewById(R.id.left_num);
        leftTextView = findViewById(R.id.left_text);
        middleNumView = findViewById(R.id.middle_num);
        middleTextView = findViewById(R.id.middle_text);
        rightNumView = findViewById(R.id.right_num);
        rightTextView = findViewById(R.id.right_text);
        bottomLeftTextView = findViewById(R.id.bottom_left_text);
        bottomLeftIdView = findViewById(R.id.bottom_left_id);
        bottomRightTextView = findViewById(R.id.bottom_right_text);
        bottomRightIdView = findViewById(R.id.bottom_right_id);
    }

    /**
     * Replaces any earlier click listener on the back icon; backView is non-null only after
     * initView has run.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }


}

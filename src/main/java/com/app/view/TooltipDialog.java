package com.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ucs.R;

/**
 * 提示 Dialog
 */
public class TooltipDialog extends Dialog {

    /**
     * Holds text for updateText, but setText never stores into it, so this field stays empty.
     */
    private String text="";

    public TooltipDialog(Context context) {
        super(context,R.style.full_width_dialog_at_screen_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tooltip);
        setCanceledOnTouchOutside(false);


        initViews();

        updateText();
    }

    /**
     * An empty text keeps whatever text the layout already has.
     */
    private void updateText(){
        if(!StringUtil.isEmpty(text))
            titleView.setText(text);
    }

    /**
     * Before onCreate, titleView is still null, so text passed here is dropped, not kept for
     * later.
     */
    public void setText(String text) {
        if(titleView!=null&&!StringUtil.isEmpty(text))
            titleView.setText(text);
    }

    private TextView titleView;

    private void initViews() {

        titleView = findViewById(R.id.tv_tooltips);
    }
}

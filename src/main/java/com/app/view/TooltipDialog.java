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
     * Holds text for updateText; setText stores into it.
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
     * Before onCreate, titleView is still null, so text passed here is kept and applied in
     * onCreate.
     */
    public void setText(String text) {
        this.text = text;
        if(titleView!=null&&!StringUtil.isEmpty(text))
            titleView.setText(text);
    }

    private TextView titleView;

    private void initViews() {

        titleView = findViewById(R.id.tv_tooltips);
    }
}

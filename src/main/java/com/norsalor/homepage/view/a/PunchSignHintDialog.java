/*
 * Full-width hint dialog that shows a result line, a time and a description, with one acknowledge
 * button that forwards the tap to an ActionListener. onCreate inflates the layout, widens the
 * window and binds the views. updateContent can then change any of the three texts.
 */
package com.norsalor.homepage.view.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.homepage.state.ActionListener;
import com.ucs.R;

public class PunchSignHintDialog extends Dialog {

    private ActionListener listener;
    private TextView iKnowButton;
    private TextView resultText;
    private TextView timeText;
    private TextView desText;

    /**
     * The listener is stored without a check and is called on every tap of the acknowledge button.
     */
    public PunchSignHintDialog(Context context,ActionListener listener) {
        super(context, R.style.punchSignStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fx_punchsing_hint_dialog);
        initWindow();
        initViews();
    }

    /**
     * Matches the window width to the display width; it runs after setContentView so the window
     * already has its attributes.
     */
    private void initWindow(){
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    /**
     * Requires onCreate to have run, because the text views are bound in initViews. An empty or
     * null argument keeps that view's previous text. The parameter order is result, description,
     * time.
     */
    public void updateContent(String result, String des, String time){
        if(!StringUtil.isEmpty(result)){
            resultText.setText(result);
        }
        if(!StringUtil.isEmpty(time)){
            timeText.setText(time);
        }
        if(!StringUtil.isEmpty(des)){
            desText.setText(des);
        }
    }

    private void initViews() {
        iKnowButton = (TextView) findViewById(R.id.tv_punchsing_iknow_btn);
        resultText = (TextView) findViewById(R.id.tv_punchsign_result);
        timeText = (TextView) findViewById(R.id.tv_punchsign_time);
        desText = (TextView) findViewById(R.id.tv_punchsign_des);
        // The click only notifies the listener; the dialog does not dismiss itself here.
        iKnowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction();
            }
        });
    }



}

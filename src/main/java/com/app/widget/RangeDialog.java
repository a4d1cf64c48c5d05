/*
 * A dialog shown at the bottom of the screen that lets the user pick a range on a six-step
 * RangeBar and returns it as text such as "10~30W". The constructor only stores the starting range
 * string. onCreate builds the views, places the window and then binds listeners. applyRange parses
 * the starting text into thumb indices through toLevel. Each thumb move goes through RangeListener
 * to showValue, which rebuilds the label from the indices and moves it to the right thumb.
 * Pressing complete sends the label text to the callback set with setCallback.
 */
package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.callback.TextSelectCallback;
import com.app.widget.rangebar.RangeBar;
import com.ucs.R;

/**
 * 底部滑出dialog
 *
 */
public class RangeDialog extends Dialog implements View.OnClickListener {
    private Button completeButton;
    private Button cancelButton;
    protected LayoutInflater inflater;
    protected View contentView;
    private RangeBar rangeBar = null;
    private Context context;
    private TextSelectCallback callback;
    /**
     * Label created in code and added to textLayout. Its text is the current range, and it is what
     * complete hands back.
     */
    private TextView valueText;//Rangebar的滑块

    private TextMoveLayout textLayout;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Number of steps the label position is spread over; it matches the top level 6 from toLevel.
     */
    private int stepCount = 6;//分成6级
    private int stepWidth = 0;//每一级的宽度
    /**
     * Read in pixels from a dimension resource in initViews.
     */
    private int width;//320dp
    /**
     * Parsed once by applyRange; an empty string is replaced by the full span.
     */
    private String initialRange;
    public RangeDialog(Context context, String initialRange) {
        super(context, R.style.full_width_dialog_at_screen_bottom);
        this.context = context;
        this.initialRange = initialRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because it finds the buttons and rangeBar that bindListeners
        // registers on.
        initViews();//初始化视图元素
        configureWindow();//设置窗口元素
        bindListeners();//绑定事件监听器
    }

    /**
     * 绑定事件监听
     */
    private void bindListeners() {
        completeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rangeBar.setOnRangeChangeListener(new RangeListener());
    }

    /**
     * 配置对话框窗口
     */
    protected void configureWindow() {
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Anchors the dialog to the bottom edge, full width, as tall as its content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //点击外部可消失
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化显示视图，
     */
    private void initViews() {
        inflater = getLayoutInflater();
        contentView = inflater.inflate(R.layout.common_dialog_content_layout,
                null, true);
        setContentView(contentView);
        cancelButton = (Button)findViewById(R.id.cancel);
        completeButton = (Button)findViewById(R.id.complete);
        width = (int)getContext().getResources().getDimension(R.dimen.dd_dimen_320dp);
        valueText = new TextView(context);
        valueText.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        valueText.setTextColor(getContext().getResources().getColor(R.color.date_text_color));
        valueText.setTextSize(15);
        // The label is as wide as the dialog row and 50 px high.
        layoutParams = new ViewGroup.LayoutParams(width,50);
        textLayout = (TextMoveLayout)findViewById(R.id.textLayout);
        textLayout.addView(valueText, layoutParams);

        rangeBar = (RangeBar)findViewById(R.id.rangebar1);
        // Integer division happens before scaling: with width 640 px, 640/6 = 106, times 0.95 is
        // 100.7, truncated to 100 px per step.
        stepWidth = (int)(width/stepCount * 0.95);
        // Runs last because it needs rangeBar, valueText and stepWidth already set.
        applyRange(initialRange);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*点击取消按钮*/
            case R.id.cancel:
                dismiss();
                break;
            /*点击完成按钮*/
            case R.id.complete:
                if (callback != null) {
                    // Sends the trimmed label text, for example "10~30W". With no callback set,
                    // the dialog just closes.
                    callback.onTextSelected(valueText.getText().toString().trim());
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Splits text such as "20~50W" on "~". The left part "20" and the right part with W removed,
     * "50", become numbers, which toLevel maps to 2 and 5. The thumbs are set to those indices and
     * the label is placed at x = stepWidth * 5.
     */
    private void applyRange(String range) {

        if(range.isEmpty()){
            // An empty range selects the full span, levels 0 to 6.
            range = "0~60W";
        }

        String[] rangeValues = range.split("~");

        String firstValue = rangeValues[0].trim();
        String secondValue = rangeValues[1].trim().replace("W","").trim();

        // These defaults are used when a part is not all digits; they map to levels 6 and 0.
        int rangeMin = 60;
        int rangeMax = 0;

        if(TextUtils.isDigitsOnly(firstValue)) {
            rangeMin = Integer.parseInt(firstValue);
        }
        if(TextUtils.isDigitsOnly(secondValue)) {
            rangeMax = Integer.parseInt(secondValue);
        }

        int position1 = toLevel(rangeMin);
        int position2 = toLevel(rangeMax);

        rangeBar.setThumbIndices(position1,position2);
        showValue(position1, position2);//图标显示值
        // Places the label at the right thumb with a fixed 200 px width, from y 20 to 80.
        valueText.layout(stepWidth * position2, 20, stepWidth * position2 + 200, 80);


    }

    /**
     * 底部数字字段监听事件
     */
    private class RangeListener implements RangeBar.OnRangeChangeListener {
        @Override
        public void onRangeChanged(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
            showValue(leftThumbIndex, rightThumbIndex);//图标显示值
            // Here the label keeps its current width while its left edge follows the right thumb
            // index.
            valueText.layout(stepWidth * rightThumbIndex, 20, stepWidth * rightThumbIndex + valueText.getWidth(), 80);

        }
    }

    /**
     * Maps the multiples of ten from 10 to 60 to levels 1 to 6. Zero and any other value give
     * level 0, so "15" lands on the first stop.
     */
    private int toLevel(int value) {
        int level = 0;
        switch (value){
            case 10:
                level = 1;
                break;
            case 20:
                level = 2;
                break;
            case 30:
                level = 3;
                break;
            case 40:
                level = 4;
                break;
            case 50:
                level = 5;
                break;
            case 60:
                level = 6;
                break;
        }

        return level;
    }

    /**
     * Builds "left~rightW" text, for example indices 1 and 3 give "10~30W". A right index outside
     * 0 to 6 leaves the label text as it was.
     */
    private void showValue(int leftInt, int rightInt) {
        String leftVue = toMinutes(leftInt);

        switch (rightInt){
            case 0:
                valueText.setText(leftVue + "~" + "0W");
                break;
            case 1:
                valueText.setText(leftVue + "~" + "10W");
                break;
            case 2:
                valueText.setText(leftVue + "~" + "20W");
                break;
            case 3:
                valueText.setText(leftVue + "~" + "30W");
                break;
            case 4:
                valueText.setText(leftVue + "~" + "40W");
                break;
            case 5:
                valueText.setText(leftVue + "~" + "50W");
                break;
            case 6:
                valueText.setText(leftVue + "~" + "60W");
                break;
        }
    }

    /**
     * Inverse of toLevel: level n in 1 to 6 becomes n * 10 as text, and anything else becomes "0".
     */
    private String toMinutes(int level) {
        int minute = 0;
        switch (level){
            case 1:
                minute = 10;
                break;
            case 2:
                minute = 20;
                break;
            case 3:
                minute = 30;
                break;
            case 4:
                minute = 40;
                break;
            case 5:
                minute = 50;
                break;
            case 6:
                minute = 60;
                break;
        }
        return minute + "";
    }

    /**
     * Read only when complete is clicked, so it can be set any time before that.
     */
    public void setCallback(TextSelectCallback callback) {
        this.callback = callback;
    }


}

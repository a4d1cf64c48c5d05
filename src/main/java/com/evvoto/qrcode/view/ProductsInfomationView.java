/*
 * Shows one product's details and keeps an editable scanned count in step with minus/plus taps and
 * direct typing. Every count written by code goes through setScannedNum, which raises settingCount
 * so the text watcher ignores that write. Taps and typed values are clamped against totalNum,
 * which setTotalNum sets. They reach the listener only when both a listener and a component number
 * have been set.
 */
package com.evvoto.qrcode.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ucs.R;

/**
 * Panel of the scan screen showing the last scanned product: name, number, scanned and ordered
 * counts. The scanned count can be changed with minus/plus (reported through onScannedNumChanged)
 * or typed (onScannedNumInput); it stays between 0 and the ordered count.
 */
public class ProductsInfomationView extends RelativeLayout implements View.OnClickListener, TextWatcher {

    public interface OnInfoActionListener {
        void onScannedNumChanged(String comNo, int scannedNum);

        void onScannedNumInput(String comNo, int scannedNum);
    }

    private TextView nameText;
    private TextView numberText;
    private TextView scannedLabel;
    private TextView totalText;
    private EditText countInput;
    private OnInfoActionListener listener;
    private String componentNo;
    /**
     * Upper bound used by clamp; it is 0 when the total text is not a whole number, which then
     * pins every count to 0.
     */
    private int totalNum;
    private boolean outbound;
    /**
     * True only while setScannedNum writes the field, so afterTextChanged does not treat that
     * write as user input or report it twice.
     */
    private boolean settingCount;

    public ProductsInfomationView(Context context) {
        this(context, null);
    }

    public ProductsInfomationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_products_infomation, this);
        nameText = (TextView) findViewById(R.id.title);
        numberText = (TextView) findViewById(R.id.component_code);
        scannedLabel = (TextView) findViewById(R.id.left_text);
        totalText = (TextView) findViewById(R.id.total_num);
        countInput = (EditText) findViewById(R.id.count);
        countInput.addTextChangedListener(this);
        ImageView minus = (ImageView) findViewById(R.id.minus);
        minus.setOnClickListener(this);
        ImageView plus = (ImageView) findViewById(R.id.plus);
        plus.setOnClickListener(this);
    }

    public void setListener(OnInfoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the panel belongs to an outbound (true) or inbound (false) scan.
     */
    public void setOutbound(boolean outbound) {
        this.outbound = outbound;
    }

    public boolean isOutbound() {
        return outbound;
    }

    public void setScannedLabel(int resId) {
        scannedLabel.setText(resId);
    }

    public void setComponentName(String name) {
        nameText.setText(name);
    }

    public void setComponentNo(String componentNo) {
        this.componentNo = componentNo;
        numberText.setText(componentNo);
    }

    public void setTotalNum(String total) {
        totalText.setText(total);
        try {
            // Example: "12" gives 12, while "", "12.0" or null all give 0 through
            // NumberFormatException.
            totalNum = Integer.parseInt(total);
        } catch (NumberFormatException e) {
            totalNum = 0;
        }
    }

    public void setScannedNum(int scannedNum) {
        settingCount = true;
        countInput.setText(String.valueOf(scannedNum));
        // Puts the cursor after the new digits so further typing appends to them.
        countInput.setSelection(countInput.getText().length());
        settingCount = false;
    }

    /**
     * Blank or non-numeric text counts as 0, so minus on an empty field gives 0 and plus gives 1
     * (or 0 if the total is 0).
     */
    private int currentCount() {
        try {
            return Integer.parseInt(countInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * With totalNum 5: -1 becomes 0, 7 becomes 5, 3 stays 3. A negative totalNum makes min
     * negative and max lifts it back to 0.
     */
    private int clamp(int num) {
        return Math.max(0, Math.min(num, totalNum));
    }

    @Override
    public void onClick(View v) {
        int num = currentCount();
        if (v.getId() == R.id.minus) {
            num = clamp(num - 1);
        } else if (v.getId() == R.id.plus) {
            num = clamp(num + 1);
        } else {
            return;
        }
        // The listener is told even when clamping left the count unchanged, e.g. plus at 5 of 5
        // reports 5 again.
        setScannedNum(num);
        if (listener != null && componentNo != null) {
            listener.onScannedNumChanged(componentNo, num);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field is skipped so the user can delete the old number before typing a new one;
        // nothing is reported until a digit is entered.
        if (settingCount || s.length() == 0) {
            return;
        }
        int typed = currentCount();
        int num = clamp(typed);
        // The field is rewritten only when clamping changed the value, e.g. typing 9 with a total
        // of 5 shows 5; because setScannedNum raises settingCount, that rewrite does not re-enter
        // this method.
        if (num != typed) {
            setScannedNum(num);
        }
        if (listener != null && componentNo != null) {
            listener.onScannedNumInput(componentNo, num);
        }
    }
}

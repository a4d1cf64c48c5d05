/*
 * Builds its view in onCreateView, which must run before a click or clearInput has a field to work
 * on. A confirm click trims the typed text, rejects a blank entry with a toast, and otherwise
 * hands the code to the host ScannerActivity. It then asks that activity to switch back to
 * scanning.
 */
package com.evvoto.qrcode.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.ucs.R;
import com.evvoto.qrcode.activity.ScannerActivity;

/**
 * Lets the user type a product code when it cannot be scanned; the code is handled by the hosting
 * ScannerActivity as a typed entry (mode 2), which then returns to scanning.
 */
public class ManualInputFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and null before that, which is why clearInput checks it first.
     */
    private EditText codeInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_input, container, false);
        codeInput = (EditText) view.findViewById(R.id.products_id);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Other views are ignored, and so is a host that is not a ScannerActivity, so the cast
        // further down cannot fail; a detached fragment's null activity also fails instanceof.
        if (v.getId() != R.id.confirm || !(getActivity() instanceof ScannerActivity)) {
            return;
        }
        // Trimming means an entry of only spaces counts as empty and gets the toast below.
        String code = codeInput.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            ToastUtil2.show(getActivity().getApplicationContext(),
                    getString(R.string.ucarss_inventory_input_qr_code));
            return;
        }
        ScannerActivity activity = (ScannerActivity) getActivity();
        // The code is handed over before restoreScanMode is called, with 2 as the mode argument.
        activity.handleScanResult(code, 2);
        activity.restoreScanMode();
    }

    /**
     * Empties the field and hides the keyboard.
     */
    public void clearInput() {
        if (codeInput == null) {
            return;
        }
        codeInput.setText("");
        // After detach getActivity is null; the text is still cleared but the keyboard is left
        // alone.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }
}

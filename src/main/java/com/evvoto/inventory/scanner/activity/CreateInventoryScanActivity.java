/*
 * Capture screen with its own layout and the inventory title bar. A non-empty code closes it with
 * RESULT_OK and the trimmed code, while back closes it with no result.
 */
package com.evvoto.inventory.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.util.StringUtil;
import com.google.zxing.client.android.CaptureActivity;
import com.ucs.R;
import com.evvoto.inventory.view.InventoryCommonTitleBar;

/**
 * Scans the code to filter a new inventory sheet by; the code is returned as "scanner_result".
 */
public class CreateInventoryScanActivity extends CaptureActivity implements
        InventoryCommonTitleBar.TitleBarClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InventoryCommonTitleBar) findViewById(R.id.title_bar)).setOnTitleBarClickListener(this);
    }

    @Override
    protected int h() {
        return R.layout.activity_create_inventory_scan;
    }

    @Override
    protected void a(String code) {
        // Empty codes are ignored, so the screen stays open.
        if (StringUtil.isEmpty(code)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("scanner_result", code.trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackClick(View view) {
        // Closing without setResult gives the caller RESULT_CANCELED.
        finish();
    }

    @Override
    public void onActionClick(View view) {
    }
}

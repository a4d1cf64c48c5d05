/*
 * Receives one scanned inventory line in the scanner_bean extra and shows its name, code and
 * stock. On confirm it clamps the entered count, marks the line complete when the count reaches
 * the stock, writes it through InventoryDetailDao and hands it back with RESULT_OK.
 */
package com.evvoto.inventory.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.evvoto.inventory.db.InventoryDetailDao;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;
import com.evvoto.inventory.scanner.view.AccessoriesInfomationView;
import com.evvoto.inventory.view.InventoryCommonTitleBar;

/**
 * Shows the product whose code was just scanned on an inventory sheet and lets the user set how
 * many were found (one more than before the scan to start with, at most the stock count). Confirm
 * stores the count locally and returns the product as "scanner_bean"; back returns nothing.
 */
public class AccessoriesInfoActivity extends BaseActivity implements View.OnClickListener,
        InventoryCommonTitleBar.TitleBarClickListener {

    private InventoryDetailItemBean bean;
    private AccessoriesInfomationView infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories_info);
        // With no line there is nothing to show, so the screen closes before any view is wired.
        bean = (InventoryDetailItemBean) getIntent().getSerializableExtra("scanner_bean");
        if (bean == null) {
            finish();
            return;
        }
        ((InventoryCommonTitleBar) findViewById(R.id.title_bar)).setOnTitleBarClickListener(this);
        infoView = (AccessoriesInfomationView) findViewById(R.id.accessory_content);
        infoView.setTitle(bean.componentName == null ? "" : bean.componentName);
        infoView.setQrCode(bean.qrcode == null ? "" : bean.qrcode);
        infoView.setTotalNum("" + bean.stockTotalNum);
        infoView.setMaxNum(bean.stockTotalNum);
        // Starts one above the count before this scan, capped at the stock: 2 of 5 shows 3, and 5
        // of 5 stays 5.
        infoView.setCount(Math.min(bean.scannernum + 1, bean.stockTotalNum));
        Button confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            int count;
            try {
                count = Integer.parseInt(infoView.getCountInput().getText().toString().trim());
            } catch (NumberFormatException e) {
                // Blank or non-numeric input counts as 0 instead of failing.
                count = 0;
            }
            // Clamped to 0..stock: with a stock of 5, an entry of 9 stores 5 and -2 stores 0;
            // reaching the stock sets scannerComplete to 1.
            bean.scannernum = Math.max(0, Math.min(count, bean.stockTotalNum));
            bean.scannerComplete = bean.scannernum == bean.stockTotalNum ? 1 : 0;
            // Passes the column names inventoryItemId and uniqueness_code with the sheet id and
            // qrcode as their values; a null qrcode becomes the text "null".
            InventoryDetailDao.getInstance(getApplicationContext()).update("inventoryItemId",
                    "uniqueness_code", new String[]{bean.inventoryItemId + "", bean.qrcode + ""}, bean);
            Intent data = new Intent();
            data.putExtra("scanner_bean", bean);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Leaving without setResult gives the caller RESULT_CANCELED.
     */
    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onActionClick(View view) {
    }
}

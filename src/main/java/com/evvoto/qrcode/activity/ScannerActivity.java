/*
 * Runs a camera scanning screen that counts scanned items against an order, either outbound
 * (scan_type 1, the default) or inbound (any other value). onCreate reads the scan type and the
 * waiting and finished item lists from the launching intent, then builds the matching ScanTracker.
 * Each decoded code goes through handleScanResult. It asks the tracker for the code's status and
 * lets it raise the count, then updates the product panel, toasts, a coloured flash, sounds and
 * analytics events. Number edits made in the panel are written back through the tracker to the row
 * last hit by a scan, held in currentIndex. Pressing back returns the tracker's rows to the caller
 * as the activity result.
 */
package com.evvoto.qrcode.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.ToastUtil2;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.l;
import com.ucs.R;
import com.evvoto.qrcode.fragment.ManualInputFragment;
import com.evvoto.qrcode.tracking.InboundScanTracker;
import com.evvoto.qrcode.tracking.OutboundScanTracker;
import com.evvoto.qrcode.tracking.ScanTracker;
import com.evvoto.qrcode.view.ProductsInfomationView;
import com.evvoto.qrcode.view.SaleSupportTitleView;
import com.evvoto.util.DensityUtil2;
import com.evvoto.util.DrawableUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ScannerActivity extends CaptureActivity implements View.OnClickListener, ProductsInfomationView.OnInfoActionListener, SaleSupportTitleView.OnTitleActionListener {
	private LinearLayout flashLayout;
	private ImageView flashIcon;
	private TextView flashText;

    /**
     * 1 selects the outbound tracker, labels and analytics events; every other value selects the
     * inbound ones.
     */
    public int scanType;
    private ProductsInfomationView productInfoView;

    /**
     * Created once in onCreate. Every scan, status check and count edit goes through it.
     */
    private ScanTracker tracker;

    /**当前被扫描单元的索引*/
    private int currentIndex = -1;

    private FrameLayout notiBgLayout;

    private SaleSupportTitleView titleView;
    /**
     * Set by showFragment and checked by hideFragment, so the fragment is removed only after it
     * has been added.
     */
    private boolean fragmentShown = false;
    private ManualInputFragment manualInputFragment;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.a(getApplicationContext()).a(
                R.raw.welcome, R.raw.error, R.raw.msg);

        // A missing extra falls back to 1, so the screen runs in outbound mode unless the caller
        // asks otherwise.
        scanType = getIntent().getIntExtra("scan_type", 1);

        // setup flash layout and set touch listener
		flashLayout = (LinearLayout)findViewById(R.id.flash_light);
		flashLayout.setOnClickListener(this);
        RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams)flashLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        // Places the flash button at 37% of the screen height; on a 1920 px tall screen the top
        // margin is (int)(1920 * 0.37) = 710 px.
        tmpParams.topMargin = (int)(height * 0.37);
        flashLayout.setLayoutParams(tmpParams);
        // Selected here means the next tap turns the light on; onClick reads this flag and then
        // flips it.
        flashLayout.setSelected(true);
		flashIcon = (ImageView)findViewById(R.id.flash_icon);
		flashText = (TextView)findViewById(R.id.flash_text);
		
		// setup show info view
        productInfoView = (ProductsInfomationView)findViewById(R.id.pro_info);
        productInfoView.setOutbound(scanType == 1);
        productInfoView.setListener(this);
        // The "scanned" label text follows the same scanType split as the tracker choice.
        productInfoView.setScannedLabel(scanType == 1 ? R.string.scanned_or_unoutput : R.string.scanned_or_uninput);
        adjustInfoPosition();

        //notification
        notiBgLayout = (FrameLayout) findViewById(R.id.noti_bg_layout);


        //titleview
        titleView = (SaleSupportTitleView) findViewById(R.id.scanner_title);
        titleView.setListener(this);
        titleView.reset();
        // While fragmentShown is still false this call does nothing, which is why it can run
        // before manualInputFragment is created below.
        hideFragment();

        initTracker();


        manualInputFragment = new ManualInputFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Camera and menu keys are consumed here and never reach the base class; all other keys
        // fall through to it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
		
	}

    private void adjustInfoPosition() {
        int screenHeight = ScannerActivity.this.getWindow().getDecorView().getMeasuredHeight();
        RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams)productInfoView.getLayoutParams();
        // Top margin = decor height − panel height + 20 dp. For example, 1920 − 400 + 60 (20 dp at
        // density 3) = 1580, which puts the panel 20 dp lower than a bottom-aligned position.
        tmpParams.topMargin = screenHeight - productInfoView.getMeasuredHeight() + DensityUtil2.dip2px(ScannerActivity.this, 20.0F);
        productInfoView.setLayoutParams(tmpParams);
    }

    /**
     * 初始化扫描跟踪器
     */
    private void initTracker() {
        //等待库存
        ArrayList waitingItems = (ArrayList) getIntent().getSerializableExtra("waitingCount");
        // Missing extras become empty lists, so both tracker factories always receive non-null
        // lists.
        if (waitingItems == null) {
            waitingItems = new ArrayList<>();
        }

        //完成库存
        ArrayList finishItems = (ArrayList) getIntent().getSerializableExtra("finishCount");
        if (finishItems == null) {
            finishItems = new ArrayList<>();
        }

        if (scanType == 1) {
            tracker = OutboundScanTracker.create(waitingItems, finishItems);
        } else {
            tracker = InboundScanTracker.create(waitingItems, finishItems);
        }
    }

	@Override
	protected int h() {
		// Supplies the layout resource for this screen.
		return R.layout.activity_my_capture;
	}

	@Override
	protected void i() {
	}

	@Override
	protected boolean j() {
		return true;
	}

	@Override
	protected int k() {
		return 3000;
	}

    @Override
	protected void a(String code) {
        // Codes arriving through this override use mode 1. In recordFailure, mode 1 selects the
        // scan-error event and any other mode selects the input-error event.
        handleScanResult(code, 1);
	}

    /**
     * The status comes from the parsed key. Status 0 means the key is on the waiting list; only
     * then is the panel shown and the count raised. Status 1 (already finished) and status 2 (not
     * in the order) each show a toast and count as a failure.
     */
    public void handleScanResult(String code, int mode) {
        String comNo = tracker.parseCode(code);
        //check status
        int status = tracker.getStatus(comNo);
        if (status == 0) {
            // The panel is filled from the first matching row before scan runs; the branches below
            // overwrite its numbers with the row scan actually changed.
            showProduct(comNo);
            int[] scanState = tracker.scan(comNo);
            // No row matched the key. currentIndex becomes -1, so later panel edits hit the
            // tracker's bounds check and change nothing.
            if (scanState[0] == -1) {
                currentIndex = -1;
            } else if (scanState[0] == -2) {
                //已经达到最大扫描值
                productInfoView.setTotalNum("" + scanState[1]);
                // Every matching row is full, so the scanned count shown is the total itself.
                // currentIndex still points at the last matching row, so a panel edit can lower
                // it.
                productInfoView.setScannedNum(scanState[1]);

                int tipId = scanType == 1 ? R.string.ucarss_product_over_max_count_out : R.string.ucarss_product_over_max_count_in;
                ToastUtil2.show(getApplicationContext(), tipId);
                currentIndex = scanState[2];
            } else{
                // Success case: scanState holds {new scanned count, row total, row index}. For
                // example, {2, 3, 1} shows 2 of 3 and sets currentIndex to 1.
                recordSuccess(mode);
                //数量增加
                productInfoView.setTotalNum("" + scanState[1]);
                productInfoView.setScannedNum(scanState[0]);

                l.a(getApplicationContext()).a(
                        R.raw.welcome, 0);

                currentIndex = scanState[2];
            }
        } else {
            if (status == 1) {
                //check if already scanned!
                int tipId = scanType == 1 ? R.string.ucarss_product_already_output : R.string.ucarss_product_already_input;
                ToastUtil2.show(getApplicationContext(), tipId);
            } else if (status == 2) {
                ToastUtil2.show(getApplicationContext(), R.string.ucarss_product_not_in_order);
            }

            // Both the status 1 and status 2 cases reach this failure record and the error sound;
            // any other non-zero status also lands here without a toast.
            recordFailure(mode);
            l.a(getApplicationContext()).a(
                    R.raw.error, 0);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /***
     * 显示产品信息
     * @param id 单元的编号
     */
    private void showProduct(String id) {
        // Fades the panel in over 300 ms. The alpha animation starts before the view is made
        // visible, so it does not flash at full opacity first.
        ObjectAnimator.ofFloat(productInfoView, "alpha", 0, 1).setDuration(300).start();
        productInfoView.setVisibility(View.VISIBLE);
        productInfoView.setTotalNum("" + tracker.getNum(id));
        productInfoView.setComponentName(tracker.getComponentName(id));
        productInfoView.setScannedNum(tracker.getScannedNum(id));
        productInfoView.setComponentNo(id);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
	protected void onResume() {
		super.onResume();
        updateFlashButton();
	}

    private void updateFlashButton() {
        // update flash UI
        if (c().g()) {
            flashText.setText(R.string.close_flash_light);
            flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
                    getApplicationContext(), R.drawable.flash_light_icon, 70)
            );
        } else {
            flashText.setText(R.string.open_flash_light);
            flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
                    getApplicationContext(), R.drawable.flash_light_icon, 255)
            );
        }
    }

	/** Called when the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		l.a(getApplicationContext()).a();
	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.flash_light) {
            // toggle flash light
            boolean on = v.isSelected();
            if (on) {
                flashText.setText(R.string.close_flash_light);
                flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
                        getApplicationContext(), R.drawable.flash_light_icon, 70)
                );
            } else {
                flashText.setText(R.string.open_flash_light);
                flashIcon.setImageDrawable(DrawableUtil.getDrawableWithAlpha(
                        getApplicationContext(), R.drawable.flash_light_icon, 255)
                );
            }
            c().a(on);
            v.setSelected(!on);
        }

	}


    @Override
    public void setFragmentVisibility(int visibility) {
        findViewById(R.id.fragment_layout).setVisibility(visibility);
    }

    private void recordSuccess(int mode) {
        if (scanType == 1) {
            MobclickAgent.onEvent(getApplicationContext(), "UCSS_OUTBOUND_ORDER_SCAN_SUCCEED_COUNT");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "UCSS_INBOUND_ORDER_SCAN_SUCCEED_COUNT");
        }
        tintNotification(true);
    }

    private void recordFailure(int mode) {
        if (scanType == 1) {
            MobclickAgent.onEvent(getApplicationContext(), mode == 1 ? "UCSS_OUTBOUND_ORDER_SCAN_ERR_COUNT" : "UCSS_OUTBOUND_ORDER_INPUT_ERR");
        } else {
            MobclickAgent.onEvent(getApplicationContext(), mode == 1 ? "UCSS_INBOUND_ORDER_SCAN_ERR_COUNT" : "UCSS_INBOUND_ORDER_INPUT_ERR");
        }
        tintNotification(false);
    }

    private void tintNotification(boolean isSuccess) {
        // Green for success, red for failure. The layout is then faded 0 → 1 → 0 over 300 ms, so
        // it ends invisible again.
        int color = isSuccess ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.light_red);
        notiBgLayout.setBackgroundColor(color);
        //show noti
        ObjectAnimator.ofFloat(notiBgLayout, "alpha", 0, 1, 0).setDuration(300).start();
    }

    @Override
    public void onScannedNumChanged(String comNo, int scannedNum) {
        // The tracker updates the row by currentIndex; comNo is passed along but the row is chosen
        // by index only.
        tracker.setScannedNum(comNo, Integer.valueOf(scannedNum), currentIndex);
    }

    @Override
    public void onScannedNumInput(String comNo, int scannedNum) {
        // Same path as onScannedNumChanged: the typed number is written to the row at
        // currentIndex, or dropped when currentIndex is -1.
        tracker.setScannedNum(comNo, Integer.valueOf(scannedNum), currentIndex);
    }

    @Override
    public void hideFragment() {
        // After removing the fragment, the pending input is cleared so it is empty on the next
        // show, and the flash button is refreshed from the current state.
        if (fragmentShown) {
            getFragmentManager().beginTransaction().remove(manualInputFragment).commit();
            fragmentShown = false;
            e();
            manualInputFragment.clearInput();
            updateFlashButton();
        }
    }

    @Override
    public void showFragment() {
        // The flag is set before the commit, so a hideFragment call right after this still removes
        // the fragment.
        fragmentShown = true;
        getFragmentManager().beginTransaction().replace(R.id.fragment_layout, manualInputFragment).commit();
        f();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The tracker's rows, with their updated scannedNum values, go back under "resultArray"
        // with result code 123; the caller has to match that code to read them.
        intent.putExtra("resultArray", tracker.getItems());
        setResult(123, intent);
        finish();
    }

    public void restoreScanMode() {
        // Returns the title bar to its reset state and removes the manual input fragment if it is
        // showing.
        titleView.reset();
        hideFragment();
    }
}

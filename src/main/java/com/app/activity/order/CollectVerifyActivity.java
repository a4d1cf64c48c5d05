/*
 * Reads cardholder and order details from the launching Intent, lets the user enter or confirm a
 * bank card number, and sends a collection-verification request tagged 1067 through the base
 * class's go method. onSuccess and onError both report through one shared TooltipDialog, clear the
 * submitting flag and dismiss the dialog two seconds later. After a status of 1001, verifiable
 * turns false, so the next button press returns result code 535 and closes the screen instead of
 * sending again. initViews must run before readIntentExtras, because the latter writes the
 * prefilled card number into bankNoInput.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.bean.request.CollectVerifyRequest;
import com.app.bean.resolver.BaseResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ResultMessageUtil;
import com.app.util.StringUtil;
import com.app.util.TextShortener;
import com.app.util.ToastUtil2;
import com.app.view.TooltipDialog;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

/**
 * 代扣款验证页面
 */
public class CollectVerifyActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** 验证按钮 */
	private TextView verifyButton;

	/** bankId */
	private Integer bankId;

	/** 持卡人姓名 */
	private String memberName;

	/** 身份证类型 */
	private Integer identityType;

	/** 身份证号 */
	private String identityNo;

	/** 预留手机号 */
	private String preMobile;

	/** 验证界面dialog */
	private TooltipDialog verifyDialog;

	/** 组织ID */
	private Integer deptId;

	/** 产品线 */
	private Integer productLine;

	/** 是否可以验证，true可以 */
	private boolean verifiable = true;

    /**
     * Editable card number field; the trimmed text typed here, not the bankNo field, goes into the
     * request.
     */
    private TextView bankNoInput ;
   /**
    * Only used to prefill bankNoInput; submitVerify reads the card number from the field into a
    * local of the same name.
    */
   public String bankNo;


   public String salesOrderNo;

	public Integer saleId;

	@Override
	public int getContentViewID() {
		return R.layout.activity_collect_verify;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText(getString(R.string.bank_collect_no));
		initViews();
		readIntentExtras();
	}
	
	private void readIntentExtras() {
		preMobile = getIntent().getStringExtra("preMobile");
		// Missing extras fall back to 0 for bankId and 1 for identityType, so these request fields
		// are never null.
		bankId = getIntent().getIntExtra("bankId", 0);
		memberName = getIntent().getStringExtra("memberName");
		identityType = getIntent().getIntExtra("identityType", 1);
		identityNo = getIntent().getStringExtra("identityNo");
		// The preference is expected to hold a String; the cast fails for any other stored type.
		deptId = NumberUtil.parseIntSafe(((String) SharePreferenceUtil
				.getAttributeByKey(this, "deptId", 0)));
		productLine = getIntent().getIntExtra("productLine", 0);
		salesOrderNo = getIntent().getStringExtra("salesOrderNo");
		bankNo = getIntent().getStringExtra("bankNo");
		// Defaults to 0 when absent and is converted to long only when the request is built.
		saleId = getIntent().getIntExtra("saleId",0);
       if(!StringUtil.isEmpty(bankNo)){
           bankNoInput.setText(bankNo);
	   }

	}
	
	private void initViews() {
		bankNoInput = (TextView) findViewById(R.id.et_bankNo_input);
		verifyButton = (TextView) findViewById(R.id.tv_collect_verify_btn);
		verifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_collect_verify_btn:
			onVerifyClick();
			break;
		}
	}
	
	private void onVerifyClick() {
		// The same button first submits and, after a successful verification, finishes the screen.
		if (verifiable) {
			submitVerify();
		} else {
			finishWithResult();
		}
	}
	
	private void finishWithResult() {
		Intent intent = new Intent();
		// The caller receives result code 535 with a "type" extra of 536.
		intent.putExtra("type", 536);
		setResult(535, intent);
		finish();
	}

	/** 是否在提交验证 */
	private boolean submitting = false;

	@SuppressWarnings("unchecked")
	private void submitVerify() {

		// The typed card number is checked for emptiness and then sent in the request.
		String bankNo = bankNoInput.getText().toString().trim();
		if (StringUtil.isEmpty(bankNo)) {
			ToastUtil2.show(this, getString(R.string.input_correct_bankNo));
		} else {
			// The progress text is shown even while a request is pending, so repeated taps only
			// refresh the dialog and send nothing.
			showDialog(getString(R.string.collect_verify_going));
			if (!submitting) {
				submitting = true;
				// The tag is also the Pair key and comes back as the response tag that onSuccess
				// switches on.
				int tagCollectVerify = 1067;
				CollectVerifyRequest request = new CollectVerifyRequest();
				request.reservedPhone = preMobile;
				request.bankId = bankId;
				request.cardholder = memberName;
				request.identityType = identityType;
				request.identityNo = identityNo;
				request.deptId = deptId;
				request.productLine = productLine;
                request.bankNo = bankNo;
                request.saleNo = salesOrderNo;
				request.saleId = NumberUtil.integerToLong(saleId);
				go(tagCollectVerify, new Pair<Integer, Object>(
						tagCollectVerify, request));
			}
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Any tag other than 1067 falls to the generic failure text.
		int tag = NumberUtil.parseIntOrNegative(response.getTag().toString());
		switch (tag) {
		case 1067:
			BaseResolver resolver = (BaseResolver) response.getData();
			if (resolver != null) {
				// Only status 1001 counts as success; any other status shows the server message,
				// shortened by TextShortener.truncate.
				if (resolver.status == 1001) {
					onVerifySuccess();
				} else {
					showMessage(TextShortener.truncate(resolver.msg));
				}
			} else {
				showMessage(null);
			}
			break;
		default:
			showMessage(null);
			break;
		}
		// Cleared after every outcome so the user can retry.
		submitting = false;
		dismissDialogDelayed(2000);
	}

	@Override
	public void onError(Response response) {
		showMessage(ResultMessageUtil.extractMessage(response.getData()));
		submitting = false;
		dismissDialogDelayed(2000);
	}

	/**
	 * Null or empty messages fall back to the collect_verify_fail string.
	 */
	private void showMessage(String msg) {
		if (!StringUtil.isEmpty(msg)) {
			showDialog(msg);
		} else {
			showDialog(getString(R.string.collect_verify_fail));
		}
	}
	
	private void onVerifySuccess() {
		showDialog(getString(R.string.collect_verify_success));
		verifyButton.setText(R.string.collect_verify_finish);
		verifiable = false;
	}
	
	private void showDialog(String tips) {
		// The dialog is created lazily once and reused; a hidden dialog is shown again with the
		// new text.
		if (verifyDialog != null) {
			verifyDialog.setText(tips);
			if (!verifyDialog.isShowing()) {
				verifyDialog.show();
			}
		} else {
			verifyDialog = new TooltipDialog(this);
			verifyDialog.show();
			verifyDialog.setText(tips);
		}
	}
	
	private void dismissDialog() {
		if (verifyDialog != null && verifyDialog.isShowing()) {
			verifyDialog.dismiss();
		}
	}
	
	private void dismissDialogDelayed(int delayMillis) {
		// The no-argument Handler posts to the calling thread's looper; if it fires after
		// onDestroy, verifyDialog is null and dismissDialog does nothing.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dismissDialog();
			}
		}, delayMillis);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (verifyDialog != null) {
			verifyDialog = null;
		}
	}
	
}

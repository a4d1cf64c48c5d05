/*
 * Records a sign-in punch: the screen shows a live clock, lets the user pick a punch type and
 * write a remark, then uploads the current location with them. A background thread posts a message
 * to clockHandler every second. The remark watcher sends length updates to the same handler, so
 * both kinds of view update run on the main thread. Punch types are fetched the first time the
 * type row is tapped; onSuccess fills punchTypes and the two parallel lookup lists, then opens the
 * chooser if that tap started the fetch. Commit runs validateInput, then punch checks permissions
 * and location before uploadPunch, and the reply reaches showResult, whose dialog closes the
 * screen when acknowledged.
 */
package com.norsalor.punchsign.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.callback.ResponseCallback;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.SelectDialog;
import com.norsalor.location.AppConfig;
import com.norsalor.homepage.http.lbs.UploadLocationRequest;
import com.norsalor.homepage.http.lbs.UploadLocationResolver;
import com.norsalor.homepage.state.ActionListener;
import com.norsalor.homepage.view.a.PunchSignHintDialog;
import com.norsalor.punchsign.bean.RecordsTypeBean;
import com.norsalor.punchsign.http.PunchSignTypeRequest;
import com.norsalor.punchsign.http.PunchSignTypeResolver;
import com.norsalor.punchsign.util.InputMethodUtil;
import com.framework.util.SharePreferenceUtil;
import com.framework.util.ToastUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PunchSignActivity extends BaseFragmentActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
	private ImageView backButton;
	private ImageView punchListButton;

	private TextView timeText;
	private TextView dateText;
	private TextView typeText;
	private RelativeLayout typeLayout;
	private TextView commitButton;
	private EditText illustrateEdit;// 图文说明
	private TextView illustrateSizeText;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");// 时间转换
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");// 日期转换
	/**
	 * Ticks until onDestroy clears clockRunning; it only posts messages and never touches views
	 * itself.
	 */
	private Thread clockThread;
	/**
	 * Overwritten on every tick, so it holds the time last shown on screen, not the time that is
	 * uploaded.
	 */
	private Date punchDate;

	private PunchSignHintDialog resultDialog;
	private boolean clockRunning = true;

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		// Created before any request can finish, because showResult does nothing when the dialog
		// is null; acknowledging the result both dismisses it and closes the screen.
		resultDialog = new PunchSignHintDialog(this, new ActionListener() {
			@Override
			public void onAction() {
				resultDialog.dismiss();
				finish();
			}
		});
		initViews();
		startClock();
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_punch;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.punch_list:// 显示打卡列表
			Intent intent = new Intent(this, PunchSignListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_type:// 打卡类型
			// A null list means no successful fetch yet, so the tap starts one and flags that the
			// chooser should open when it returns. A loaded but empty list only shows a no-data
			// toast.
			if (punchTypes == null) {
				typesRequested = true;
				requestPunchTypes();
			} else {
				if (punchTypes.size() == 0)
					ToastUtil2.show(this, getString(R.string.no_datas));
				else
					showTypeDialog();
			}
			break;
		case R.id.tv_punchsign_commit:// 确定打卡
			// validateInput returns true when something is wrong, so the punch only proceeds when
			// it returns false.
			if (!this.validateInput()) {
				punch();
			}
			break;
		}
	}

	/** 类型集合 */
	private ArrayList<String> typeNames;
	/**
	 * Parallel to typeNames: index i of each comes from the same bean, so the position reported by
	 * the chooser picks the matching value, e.g. position 2 gives the value of the third bean.
	 */
	private ArrayList<Integer> typeValues;

	/**
	 * Rebuilds both lists from punchTypes; it must run before showTypeDialog, which reads them.
	 */
	private void initTypeLists() {
		typeValues = new ArrayList<Integer>();
		typeNames = new ArrayList<String>();

		for (RecordsTypeBean bean : punchTypes) {
			typeValues.add(bean.value);
			typeNames.add(bean.name);
		}
	}

	private void showTypeDialog() {
		// The tag 547 handed to the dialog is echoed back in onResponse, and only that tag updates
		// the selection.
		SelectDialog selectDialog = new SelectDialog(this, typeNames,
				547, new ResponseCallback() {
					@Override
					public void onResponse(int position, String value,
							ArrayList<String> _list, int tag) {
						switch (tag) {
						case 547:
							typeText.setText(value);
							// selectedType stays null until a choice is made; validation checks
							// the shown type text, not this field.
							selectedType = typeValues.get(position);
							break;
						}
					}
				});
		selectDialog.show();
	}

	/**
	 * 执行打卡操作
	 */
	private void punch() {
		// Three outcomes: missing permissions start a request, granted permissions without a
		// location fix show an error dialog, and only both together reach the upload.
		if (AppConfig.getInstance().checkPermissions(this)) {
			boolean isLocationGot = AppConfig.getInstance().isLocationReady();
			if (isLocationGot)
				uploadPunch();
			else {
				MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR_BY_LOCATION");

				showResult(getString(R.string.punchsign_error),
						getString(R.string.punch_no_getaddress), null);
			}
		} else
			try {
				MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR_BY_PERMISSIONS");

				// Any exception from the request is printed and swallowed, which leaves the screen
				// unchanged.
				requestPermissions(AppConfig.getInstance().permissionHint);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void requestPermissions(String... permissions) {
		List<String> applyList = findDeniedPermissions(permissions);
		if (applyList != null && applyList.size() > 0) {
			// Request code 3 is the one onRequestPermissionsResult checks for.
			ActivityCompat.requestPermissions(this,
					applyList.toArray(new String[applyList.size()]),
					3);
		}
	}

	private List<String> findDeniedPermissions(String[] permissions) {
		List<String> denyPermissions = new ArrayList<String>();
		for (String value : permissions) {
			// A permission counts as denied when it is not granted or when the system says a
			// rationale should be shown, so that second case is requested again too.
			if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(
							this, value)) {
				denyPermissions.add(value);
			}
		}
		return denyPermissions;
	}

	private boolean allGranted(int[] grantResults) {
		boolean flag = true;
		// Stops at the first non-granted result; an empty array yields true, so no dialog follows.
		for (int result : grantResults)
			if (result != PackageManager.PERMISSION_GRANTED) {
				flag = false;
				break;
			}
		return flag;
	}

	private void showPermissionDialog() {
		// The dialog cannot be cancelled, so the user must either leave the screen or open the
		// settings page.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.fx_notifyTitle);
		builder.setMessage(R.string.fx_notifyMsg);
		// 拒绝, 关闭当前页面
		builder.setNegativeButton(R.string.fx_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setPositiveButton(R.string.fx_setting,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openAppSettings();
							}
						}).setCancelable(false).show();
	}

	/**
	 * 启动当前应用设置页面
	 */
	private void openAppSettings() {
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI points the details settings page at this app.
		Uri uri = Uri.parse("package:" + getPackageName());
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// A single denial in the batch is enough to show the settings dialog.
		if (requestCode == 3) {
			if (!allGranted(grantResults))
				showPermissionDialog();
		}
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// The type is checked first, and the remark only once a type is shown. The trimmed remark
		// must have at least 10 characters, e.g. "  short  " trims to 5 and fails with the size
		// toast.
		boolean hasError = false;

		String temp = typeText.getText().toString().trim();
		if (StringUtil.isEmpty(temp)) {
			ToastUtil.makeText(this, "请选择打卡类型");
			hasError = true;
		} else {
			if (illustrateEdit == null
					|| illustrateEdit.getText().toString().trim().length() < 10)
				hasError = true;
			if (hasError) {
				ToastUtil.makeText(this, getString(R.string.punch_illustrate_size));
				MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR");
			}
		}
		return hasError;
	}

	private void uploadPunch() {
		final int TAG_UPLOAD_LOCATION = 1107;

		UploadLocationRequest bean = new UploadLocationRequest();
		// The user id is stored as a string preference and parsed to a Long here.
		bean.userId = Long.valueOf((String) SharePreferenceUtil
				.getAttributeByKey(this, "userId", 0));
		bean.type = selectedType;
		bean.lng = AppConfig.getInstance().getLongitude();
		bean.lat = AppConfig.getInstance().getLatitude();
		bean.address = AppConfig.getInstance().getAddress();
		bean.remark = illustrateEdit.getText().toString();
		bean.action = 1;// 1为打卡
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The record time comes from the clock at upload, formatted as year-month-day
			// hours:minutes:seconds, independent of punchDate.
			bean.recordTime = format
					.format(Long.valueOf(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same tag goes in the Pair and is read back from the response to route it in
		// onSuccess.
		go(TAG_UPLOAD_LOCATION, new Pair(
				TAG_UPLOAD_LOCATION, bean), true, R.string.loading, false, false);
	}

	/**
	 * 启动时间数字变化
	 */
	private void startClock() {
		clockRunning = true;
		// The handler was created on the main thread, so the messages posted here update views
		// there.
		clockThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// After onDestroy clears the flag, the loop exits within one sleep of at most a
				// second.
				while (clockRunning) {
					try {
						clockHandler.sendEmptyMessage(101);
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		clockThread.start();
	}

	@Override
	public void onDestroy() {
		clockRunning = false;
		super.onDestroy();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating it, which is the
	 * activity's main thread during construction.
	 */
	private Handler clockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				try {
					// 设置时间和日期
					punchDate = new Date(System.currentTimeMillis());
					timeText.setText(timeFormat.format(punchDate));
					dateText.setText(dateFormat.format(punchDate));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 102:
				try {
					// Shows the remark length against 140, e.g. 25 characters gives "25/140";
					// nothing here limits input to 140.
					illustrateSizeText.setText(((Integer) msg.obj).intValue()+ "/140");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 实例化组件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		punchListButton = (ImageView) findViewById(R.id.punch_list);
		// The title buttons are looked up on the window, and the rest through getContentView.
		timeText = (TextView) getContentView().findViewById(R.id.tv_punch_tiem);
		typeText = (TextView) getContentView().findViewById(R.id.tv_type);
		typeLayout = (RelativeLayout) getContentView().findViewById(R.id.rl_type);

		dateText = (TextView) getContentView().findViewById(R.id.tv_punch_date);
		commitButton = (TextView) getContentView().findViewById(R.id.tv_punchsign_commit);
		illustrateSizeText = (TextView) getContentView().findViewById(R.id.tv_punchsign_illustrate_size);
		illustrateEdit = ((EditText) getContentView().findViewById(R.id.et_punchsing_illustrate));
		commitButton.setOnClickListener(this);

		typeLayout.setOnClickListener(this);

		InputMethodUtil.hideKeyboard(illustrateEdit, this);

		bindListeners();

		illustrateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is posted to the handler rather than set on the view directly.
				Message msg = new Message();
				msg.what = 102;
				msg.obj = illustrateEdit.getText().toString().length();
				clockHandler.sendMessage(msg);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		punchListButton.setOnClickListener(this);
	}

	/**
	 * 显示结果
	 */
	public void showResult(String status, String address, String time) {
		// If the dialog is already open, only its content is replaced.
		if (resultDialog != null) {
			if (!resultDialog.isShowing())
				resultDialog.show();

			resultDialog.updateContent(status, address, time);
		}
	}

	/** 类型数据 */
	private List<RecordsTypeBean> punchTypes;
	private Integer selectedType;
	/**
	 * Set only when a tap on the type row had to start the fetch, so a fetch started any other way
	 * never opens the chooser.
	 */
	private boolean typesRequested = false;

	private void requestPunchTypes() {
		final int TAG_RECORDS_TYPE = 1112;

		PunchSignTypeRequest bean = new PunchSignTypeRequest();
		try {
			bean.userId = Long.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(this, "userId", 0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		go(TAG_RECORDS_TYPE, new Pair(
				TAG_RECORDS_TYPE, bean), false, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);

		// The response tag is parsed back to an int to pick the handling branch.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1112:
			PunchSignTypeResolver typeResolver = (PunchSignTypeResolver) response
					.getData();
			// Any positive status is taken as success; on an empty list the lookup lists are left
			// unbuilt, and a later tap shows the no-data toast.
			if (typeResolver.status > 0) {
				punchTypes = typeResolver.re;
				if (punchTypes != null && punchTypes.size() > 0) {
					initTypeLists();
					if (typesRequested)
						showTypeDialog();
				}
			} else
				ToastUtil2.show(this, typeResolver.msg);
			break;
		case 1107:
			UploadLocationResolver uploadResolver = (UploadLocationResolver) response
					.getData();
			if (uploadResolver != null) {
				// Success needs status 1001 and a non-empty re, which is shown as the punch time.
				// Any other status shows the server's message, and a missing resolver or empty re
				// shows a bare error.
				if (uploadResolver.status == 1001) {
					String re = uploadResolver.re;
					if (!StringUtil.isEmpty(re)) {
						MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_SUCCEED");

						showResult(getString(R.string.punchsign_succeess),
								AppConfig.getInstance().getAddress(), "打卡时间："
										+ re);
					} else {
						MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR");

						showResult(getString(R.string.punchsign_error), null,
								null);
					}
				} else {
					MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR");

					showResult(getString(R.string.punchsign_error),
							uploadResolver.msg, null);
				}
			} else {
				MobclickAgent.onEvent(this, "FX_PUNCH_SIGN_ERR");

				showResult(getString(R.string.punchsign_error), null, null);
			}
			break;
		}
	}
}

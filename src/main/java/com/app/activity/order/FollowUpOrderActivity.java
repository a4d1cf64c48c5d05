/*
 * Records one customer follow-up: the user writes a communication note, may change the level, sets
 * a callback time, may book a car viewing with up to five models, and may mark a store visit with
 * up to five viewed vehicles and a reception type; saveFollowUpRecord then sends it all.
 * onCreateContent reads the intent extras, binds the views and issues the first requests, and
 * choices made on other screens arrive later through onNewIntent. Server replies are sorted in
 * onSuccess by the tags 1069, 1012, 1046 and 1028 used when each request is built. The two
 * checkboxes, level and levelCode, the selected id lists and storeDisabled are shared state that
 * the screen handlers write and the save step reads.
 */
package com.app.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.App;
import com.app.activity.car.SelectFullBrandActivity;
import com.app.activity.customer.AddCustomersLevelActivity;
import com.app.activity.customer.CustomerDetailActivity;
import com.app.adapter.VehicleListAdapter2;
import com.app.bean.VehicleListItem;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.DictionaryRequest;
import com.app.bean.request.GetPlanVisitTimeRequest;
import com.app.bean.request.ReceptionTypeRequest;
import com.app.bean.request.SaveFollowUpRecordRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.bean.resolver.GetPlanVisitTimeResolver;
import com.app.bean.resolver.ReceptionTypeResolver;
import com.app.bean.resolver.SaveFollowUpRecordResolver;
import com.app.callback.ResponseCallback;
import com.app.impl.BaseFragmentActivity;
import com.app.impl.ResultCallback;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.ContainsEmojiEditText;
import com.app.view.SelectDialog;
import com.app.widget.CustomDialog;
import com.app.widget.DateWheelWidget;
import com.app.widget.swipemenulistview.SwipeMenu;
import com.app.widget.swipemenulistview.SwipeMenuCreator;
import com.app.widget.swipemenulistview.SwipeMenuItem;
import com.app.widget.swipemenulistview.SwipeMenuListView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own text watcher, click listener, checkbox listener and select-dialog
 * callback, so each handler switches on a view id or dialog id to tell its sources apart.
 */
public class FollowUpOrderActivity extends BaseFragmentActivity implements
		TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ResponseCallback {
	/***
	 * 第一次回访时间K
	 */
	public static String FIRST_TIME_KEY = "FIRSTTIME";

	// 头部控件
	private TextView levelText;// 客户等级
	private Button gotoLevelButton;// 转移客户等级

	// 复选控件
	private CheckBox advanceCheck;// 预约看车
	private CheckBox comeStoreCheck;// 到店客户

	private TextView checkCarTimeView;// 预约看车时间

	private RelativeLayout checkedCarTimeLayout;// 已到点查看显示时间布局

	private LinearLayout advanceLookCarForm;// 隐藏预约看车控件

	private TextView callbackVisitTimeText;// 回访时间

	private TextView checkCarTimeText;// 预约看车时间控件

	private TextView checkCarTimeLabel;// 标签

	private TextView defeatReasonText;// 显示战败原因

	private LinearLayout comeForm;// 隐藏到店的控件;

	private TextView checkedCarText;// 显示已看车的文本

	private TextView appointmentCarText;// 显示预约看车的文本;

	private Button saveButton;// 保存按钮

	private ContainsEmojiEditText communicateDetailEdit;// 客户沟通记录文本

	private TextView totalText;// 计算客户沟通记录文本个数

	private LinearLayout customerNumLayout;// 最多能选择5个车型的控件

	private LinearLayout lookNumLayout;// 最多能选择5个品牌的控件

	private LinearLayout chooseLevelLayout;// 选择级别

	private SwipeMenuListView lookedCarsList;// 展示已看车

	private LinearLayout callbackVisitTimeLayout;// 回访时间布局

	private LinearLayout callbackVisitLayout;// 回访时间控件列表

	private LinearLayout goStoreLookCarLayout;// 隐藏到店看车控件

	private LinearLayout reservationLookCarLayout;// 隐藏是否预约看车控件

	private LinearLayout defeatReasonLayout;// 战败理由布局

	private LinearLayout appointmentCarLayout;// 动态加载已选择的预约看车车型布局

	private TextView callbackVisitGoneText;// 回访时间显示

	private TextView receptionModeText;// 接待方式

	private String customerId;// 客户id

	private int customerStatus;// 客户状态

	private String planTrackerTime;// 计划回访时间

	private String visitTime;// 选择等级后返回的回访时间

	/*** 预约看车，回访时间展示的格式化时间 */
	private String formattedVisitTime;

	private String level;// 客户级别名称

	public App app;

	/** 级别字典数据 */
	private List<DictionaryResolver.DictionaryResultBean> dictionaryList;

	/** 上次选择预约看车时间 */
	private Date selectedDate = new Date();

	/**
	 * Holds one date picker widget per key, created lazily in showDatePicker; every call passes
	 * FIRST_TIME_KEY, so a single widget is reused.
	 */
	public Map<String, DateWheelWidget> dateWidgets = new HashMap<String, DateWheelWidget>();

	/**
	 * timeViews - TextView
	 */
	Map<String, TextView> timeViews = new HashMap<String, TextView>();

	private boolean needsRefresh = false;

	/*** 回访时间K */
	public final String callbackVisitKey = "customer_callback_visit_time";

	/*** 预约看车时间K */
	public final String checkedCarKey = "customer_checked_car_time";

	/**
	 * Counts the appointment model rows on screen. onNewIntent increments it and each row's delete
	 * button decrements it, and it drives the "N models" or "select car" text.
	 */
	private int selectedCarCount = 0;

	/*** 已看车列表 */
	private List<VehicleListItem> vehicleList = new ArrayList<VehicleListItem>();

	/** 是否能删除 */
	private boolean deleteEnabled = true;

	/**
	 * Defeat reason returned by the level screen. While it is non-null the store and appointment
	 * sections are hidden, and saveFollowUpRecord sends its dictCode as the defeat reason.
	 */
	private DictionaryResolver.DictionaryResultBean defeatReasonCode;

	/**
	 * Level code sent on save. It starts from the intent and is then replaced by the level
	 * screen's result and by every 1046 reply.
	 */
	public String levelCode = "";

	/***
	 * 接待方式数据加载完成后是否弹出选择框
	 */
	private boolean pendingReceptionLoad = false;

	/**
	 * When true, tapping the reception text opens the selection dialog even if the store box is
	 * checked. It becomes true when the store box is unchecked or a defeat reason arrives.
	 */
	private boolean storeDisabled = false;

	/**
	 * Built in the same order as receptionNames, so the index the dialog returns picks the
	 * matching code in onResponse.
	 */
	private ArrayList<String> receptionCodes;

	private ArrayList<String> receptionNames;

	// 接待方式数据
	private List<ReceptionTypeResolver.ReceptionTypeBean> receptionTypes;

	/**
	 * Code of the reception type last picked in the dialog; the save step uses it only when the
	 * reception text is not the store default label.
	 */
	private String receptionCode;

	/**
	 * Ids of the models booked for the viewing, capped at five in onNewIntent. They are sent as
	 * the appointment model list and must be non-empty when the appointment box is checked.
	 */
	public List<String> vehicleModelIds = new ArrayList<String>();

	/**
	 * Ids of vehicles viewed in store, kept index-aligned with vehicleList so a swipe delete
	 * removes the same position from both; must be non-empty on save when the store box is
	 * checked.
	 */
	public List<String> vehicleIds = new ArrayList<String>();

	protected String getTitleText() {
		return getString(R.string.follouporder_title);
	}

	@Override
	public int getContentViewID() {

		return R.layout.activity_customer_follow_up;
	}

	/**
	 * requestParams runs first because bindViews reads level and customerStatus from it, and
	 * bindClickListeners runs last because it uses the views bindViews looks up. An intent type of
	 * 542 swaps in the revisit title.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		if (getIntent().getIntExtra("type", 1) == 542) {
			setTitleText(getString(R.string.customer_detial_revisit));
		} else {
			setTitleText(getTitleText());
		}
		app = App.getInstance();
		requestParams();// 初始化数据
		bindViews();// 初始化布局
		requestPlanVisitTime();// 请求回访时间的接口;
		setupSwipeMenu();// 滑动删除
		bindClickListeners();// 给view绑定监听器
	}

	@SuppressWarnings("unchecked")
	private void requestParams() {
		customerId = getIntent().getStringExtra("customerId");// 客户id
		// The value is -1 when the extra is missing, which matches neither the status 1 nor the
		// status 2 branches, so such a customer gets the non-retained layout but no reception
		// check on save.
		customerStatus = getIntent().getIntExtra("customerStatus", -1);// 客户状态
		planTrackerTime = getIntent().getStringExtra("planTrackerTime");// 后台给的回访时间
		level = getIntent().getStringExtra("level");// 客户级别名称
		levelCode = getIntent().getStringExtra("levelCode");// 客户级别code
	}

	/***
	 * 根据客户级别获取回访时间
	 */
	private void requestPlanVisitTime() {
		// Builds the plan-visit request from the customer id, the department and area stored in
		// preferences, the level code and the status; tag 1046 matches the onSuccess case that
		// writes the returned visit time, level name and level code back into the screen.
		Integer tag1 = 1046;
		GetPlanVisitTimeRequest dictionaryRequest = new GetPlanVisitTimeRequest();
		// The id stays unset when customerId is missing, empty or the literal text "null".
		if (customerId != null && !TextUtils.isEmpty(customerId)
				&& !customerId.equals("null")) {
			dictionaryRequest.id = Integer.valueOf(customerId);
		}
		try {

			// deptId is stored as text and parsed here; a non-numeric value is logged and the
			// field stays unset.
			dictionaryRequest.deptId = Integer.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(this, "deptId", 0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			// areaId is read as an Integer; a failed cast is logged and the field stays unset.
			dictionaryRequest.areaId = (Integer) SharePreferenceUtil
					.getAttributeByKey(this, "areaId", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dictionaryRequest.levelCode = levelCode;
		dictionaryRequest.status = customerStatus;
		go(1046, new Pair<Integer, Object>(tag1,
				dictionaryRequest), true, R.string.saving, false, false);
	}

	/***
	 * 请求级别的字典表数据
	 */
	private void requestLevelDictionary() {
		// Requests the "level" dictionary for this customer's status (typeStatus 5 for status 1, 2
		// for status 2, unset otherwise). The 1028 case in onSuccess uses it to restore the visit
		// time that matches the current level name, and it is called when the appointment box is
		// unchecked.
		Integer tag1 = 1028;
		DictionaryRequest dictionaryRequest = new DictionaryRequest();
		dictionaryRequest.type = "level";
		// 潜在客户
		if (customerStatus == 1) {
			dictionaryRequest.typeStatus = 5;
			// 保有
		} else if (customerStatus == 2) {
			dictionaryRequest.typeStatus = 2;

		}
		go(1028, new Pair<Integer, Object>(tag1,
				dictionaryRequest), false, R.string.saving, false, false);
	}

	/**
	 * 绑定监听器
	 */
	private void bindClickListeners() {
		// This must run after bindViews. checkCarTimeLabel and checkCarTimeText are the same view,
		// so the two registrations set a single listener.
		lookNumLayout.setOnClickListener(this);
		customerNumLayout.setOnClickListener(this);
		checkCarTimeLabel.setOnClickListener(this);
		chooseLevelLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		checkCarTimeText.setOnClickListener(this);
		advanceCheck.setOnCheckedChangeListener(this);
		comeStoreCheck.setOnCheckedChangeListener(this);
		communicateDetailEdit.addTextChangedListener(this);
		checkedCarTimeLayout.setOnClickListener(this);
		receptionModeText.setOnClickListener(this);
	}

	/**
	 * 初始化布局
	 */
	private void bindViews() {

		// callbackVisitTimeLayout and callbackVisitLayout both refer to
		// customer_callback_visit_time.
		callbackVisitTimeLayout = (LinearLayout) findViewById(R.id.customer_callback_visit_time);

		checkCarTimeText = (TextView) findViewById(R.id.check_car_time_text);// 预约看车时间
		// 公共控件
		saveButton = (Button) this.findViewById(R.id.saveButton);// 保存按钮
		lookedCarsList = (SwipeMenuListView) findViewById(R.id.lv_looked_cars);
		communicateDetailEdit = (ContainsEmojiEditText) this
				.findViewById(R.id.communicateDetail);// 客户沟通备注
		/** 头部 */
		levelText = (TextView) findViewById(R.id.add_customer_level);// 客户等级
		levelText.setText(level);

		gotoLevelButton = (Button) findViewById(R.id.gotoLevel);// 转移客户等级
		gotoLevelButton.setVisibility(View.VISIBLE);
		// 中间布局控件区
		goStoreLookCarLayout = (LinearLayout) findViewById(R.id.is_go_store_look_car);// 到店
		// 预约看车
		reservationLookCarLayout = (LinearLayout) findViewById(R.id.is_reservation_look_car_layout);

		callbackVisitLayout = (LinearLayout) findViewById(R.id.customer_callback_visit_time);// 回访时间布局
		callbackVisitTimeText = (TextView) findViewById(R.id.callback_visit_time_text);// 回访时间
		// If the layout already shows a visit time, it is replaced by planTrackerTime from index 7
		// on. A null planTrackerTime, or one shorter than seven characters, throws; the exception
		// is logged and the text stays as it was.
		if (!TextUtils.isEmpty(callbackVisitTimeText.getText())) {
			try {
				callbackVisitTimeText.setText(planTrackerTime.substring(7));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		advanceCheck = (CheckBox) findViewById(R.id.isAdvance);// 预约看车
		checkedCarTimeLayout = (RelativeLayout) findViewById(R.id.customer_checked_car_time);
		// checkCarTimeView, checkCarTimeLabel and checkCarTimeText all refer to the single view
		// check_car_time_text.
		checkCarTimeView = (TextView) findViewById(R.id.check_car_time_text);
		appointmentCarText = (TextView) findViewById(R.id.add_customer_appointment_car);// 预约看车车型
		checkCarTimeLabel = (TextView) findViewById(R.id.check_car_time_text);// 标签看车时间
		defeatReasonText = (TextView) findViewById(R.id.defeat_reason_textview);// 战败原因
		defeatReasonLayout = (LinearLayout) findViewById(R.id.defeat_reason_layout);
		comeStoreCheck = (CheckBox) findViewById(R.id.isComeStore);// 到店
		// 到店的控件
		checkedCarText = (TextView) findViewById(R.id.add_customer_checked_car);// 看过的车
		advanceLookCarForm = (LinearLayout) findViewById(R.id.advance_look_car_form);
		comeForm = (LinearLayout) findViewById(R.id.isComeLL_form);// 到店看车控件
		lookNumLayout = (LinearLayout) findViewById(R.id.isComeLL_LookNumId);// 看过的车品牌
		customerNumLayout = (LinearLayout) findViewById(R.id.iscome_customerNumId);// 看过的车车型
		totalText = (TextView) findViewById(R.id.strTotal);
		chooseLevelLayout = (LinearLayout) findViewById(R.id.goto_chooseLevel);// 选择客户等级
		appointmentCarLayout = (LinearLayout) findViewById(R.id.ll_appointment_car);// 已选择的车型进行展示

		// Both the callback visit time and the appointment time are registered, so a date picked
		// in showDatePicker is written to both at once.
		timeViews.put(callbackVisitKey, callbackVisitTimeText);
		timeViews.put(checkedCarKey, checkCarTimeText);
		callbackVisitGoneText = (TextView) findViewById(R.id.callback_visit_gone_text);
		// 接待方式
		receptionModeText = (TextView) findViewById(R.id.tv_reception_mode);

		// 保有状态下无到店接待，预约，无自动分级回访
		if (customerStatus == 2) {
			// Retained customers (status 2) get no store visit, appointment, level change or
			// reception section, and their reception types are never requested.
			goStoreLookCarLayout.setVisibility(View.GONE);
			reservationLookCarLayout.setVisibility(View.GONE);
			gotoLevelButton.setVisibility(View.GONE);
			findViewById(R.id.ll_reception).setVisibility(View.GONE);
		}else{
			// Every other status shows the reception row and loads its types at once, so the first
			// tap can usually open the dialog without waiting.
			findViewById(R.id.ll_reception).setVisibility(View.VISIBLE);
			requestReceptionTypes();
		}

	}

	/**
	 * Shows the date wheel for the appointment and callback time. The widget is created once per
	 * key and, if it is already added, dismissed before being shown again. For FIRST_TIME_KEY the
	 * wheel opens at the current moment inside the 08:00-20:00 window. A picked date must be later
	 * than now; otherwise a toast shows and the picker stays open. An accepted date is formatted
	 * as "yyyy-MM-dd HH:mm", dropping the weekday the wheel shows, then kept in formattedVisitTime
	 * and written to every view in timeViews.
	 */
	private void showDatePicker(final String key, final String fieldKey) {
		DateWheelWidget dateWidget = dateWidgets.get(key);
		if (dateWidget == null) {
			dateWidget = new DateWheelWidget(mContext, "date_spinner");
			dateWidgets.put(key, dateWidget);
		}
		if (dateWidget.isAdded()) {
			dismissFragment("date_spinner");
		}

		// 预约看车时间
		if (key.equals("FIRSTTIME")) {
			long currentTime = System.currentTimeMillis();

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(currentTime));
			Calendar futureTime = (Calendar) calendar.clone();

			SimpleDateFormat sFormat = new SimpleDateFormat(
					"yyyy-MM-dd EEEE HH:mm");
			// selectedDate is reset to now just above, so the wheel's initial selection is the
			// current time on every call, not an earlier pick.
			selectedDate = futureTime.getTime();
			String defaultTime = sFormat.format(futureTime.getTime());
			dateWidget.setup(defaultTime, "08:00-20:00", app.maxRetries + 1,
					"yyyy-MM-dd EEEE HH:mm");
			// 设置上次选取的时间为初始时间
			dateWidget.setSelectedDate(selectedDate);
		}

		dateWidget.setResultCallback(new ResultCallback() {
			@Override
			public void onResult(final Object result) {
				// The result is handled in a Runnable posted to a Handler bound to the calling
				// thread's looper, so the checks and view updates run as a later message on that
				// thread.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					@SuppressLint("NewApi")
					public void run() {
						if (result instanceof Date) {
							if (key.equals("FIRSTTIME")) {
								if (TextUtils.isEmpty(key)) {
									return;
								}
								selectedDate = (Date) result;
								Date currentTime = new Date(System
										.currentTimeMillis());
								// Any time equal to or earlier than now is refused. The picker is
								// not dismissed, so the user can choose another date.
								if (selectedDate.compareTo(currentTime) <= 0) {
									ToastUtil2
											.show(FollowUpOrderActivity.this,
													getString(R.string.follouporder_dateerror));
									return;
								}
								SimpleDateFormat sFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								// Kept so that checking the appointment box later can copy this
								// time into the callback visit time.
								formattedVisitTime = sFormat
										.format(selectedDate);
								Set<String> keys = timeViews.keySet();
								for (String k : keys) {
									timeViews.get(k).setText(
											sFormat.format(selectedDate));
								}
								dismissFragment("date_spinner");

							}

						}
					}
				});
			}
		});
		showFragment("date_spinner",
				-1, dateWidget);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveButton:
			saveFollowUpRecord();
			break;
		case R.id.isComeLL_LookNumId:
			// 选择全品牌
			Intent intentSelectBrand = new Intent(this,
					SelectFullBrandActivity.class);
			intentSelectBrand.putExtra("targetActivityClass", getClass());
			startActivity(intentSelectBrand);
			break;
		case R.id.iscome_customerNumId:
			// 选择全车型
			Intent intentSelectModel = new Intent(this,
					PlaceOrderChooseCarActivity.class);
			intentSelectModel.putExtra("jumpType", 0);
			intentSelectModel.putExtra("targetActivityClass", getClass());
			intentSelectModel.putExtra("selectVehicleList",
					(Serializable) vehicleList);
			startActivity(intentSelectModel);
			break;
		case R.id.goto_chooseLevel: // 转移客户等级,保有客户不处理
			// Retained customers (status 2) cannot change level. Others pass the current level
			// code, name and defeat reason to the level screen.
			if (customerStatus != 2) {
				MobclickAgent.onEvent(this,
						"FOLLOW_UP_BY_LEVEL");
				Intent intentLevel = new Intent(this,
						AddCustomersLevelActivity.class);
				intentLevel.putExtra("status", customerStatus);
				intentLevel.putExtra("levelCode", levelCode);
				intentLevel.putExtra("level", level);
				intentLevel.putExtra("defeatReasonCode", defeatReasonCode);
				intentLevel.putExtra("targetActivityClass", getClass());
				startActivity(intentLevel);
			}
			break;
		case R.id.customer_callback_visit_time:
			// All three time entries open the same FIRST_TIME_KEY picker, and a picked date
			// updates both time views.
			showDatePicker(FIRST_TIME_KEY, callbackVisitKey);

			break;
		case R.id.customer_checked_car_time:
			showDatePicker(FIRST_TIME_KEY, checkedCarKey);
			break;
		case R.id.check_car_time_text:
			showDatePicker(FIRST_TIME_KEY, checkedCarKey);
			break;
		// With the store box checked and storeDisabled false, the reception stays at the store
		// label set in onCheckedChanged and no dialog opens. If no data has loaded yet,
		// pendingReceptionLoad makes the 1069 reply open the dialog. A loaded but empty list only
		// shows a toast.
		case R.id.tv_reception_mode:
			// 如果是已到店客户，跳过接口请求，直接显示默认值
			if (comeStoreCheck.isChecked()&&!storeDisabled) {
				return;
			}
			if (receptionTypes == null) {
				// 如果数据为空，则重新请求数据，加载完成后弹出选择框
				this.pendingReceptionLoad = true;
				requestReceptionTypes();
				return;
			}
			if (receptionTypes.size() == 0) {
				ToastUtil2.show(this, getString(R.string.no_data_banks));
				return;
			}
			showReceptionDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The id 541 identifies this dialog in onResponse. buildReceptionLists must have filled
	 * receptionNames first.
	 */
	private void showReceptionDialog() {
		// 541: 接待方式选择框标识
		SelectDialog dialog = new SelectDialog(this, receptionNames,
				541,
				this);
		dialog.show();
	}

	/**
	 * Rebuilds both lists from receptionTypes in one pass, so index i of the names matches index i
	 * of the codes. It is called only when receptionTypes is non-empty.
	 */
	private void buildReceptionLists() {
		// 动态添加信息
		this.receptionCodes = new ArrayList<String>();
		this.receptionNames = new ArrayList<String>();
		for (ReceptionTypeResolver.ReceptionTypeBean rtype : this.receptionTypes) {
			receptionCodes.add(rtype.dictCode);
			receptionNames.add(rtype.dictName);
		}
	}

	/**
	 * Only dialog 541 is handled. The index is the position chosen among receptionNames and is
	 * used to look up the code at the same position.
	 */
	@Override
	public void onResponse(int index, String text, ArrayList<String> ids,
			int whichSelectDialog) {
		switch (whichSelectDialog) {
		case 541:
			this.receptionModeText.setText(text);
			this.receptionCode = this.receptionCodes.get(index);
			break;
		default:
			break;
		}
	}

	/**
	 * Each row of the viewed-car list gets a single swipe item, so menu index 0 is the delete
	 * action, which asks for confirmation before removing the row.
	 */
	private void setupSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem menuItem = new SwipeMenuItem(
						mContext);
				menuItem.setBackground(new ColorDrawable(Color
						.parseColor("#FF8650")));
				menuItem.setWidth(mContext.getResources().getDimensionPixelOffset(
						(R.dimen.dd_dimen_240px)));
				menuItem.setTitle(getString(R.string.follouporder_delete));
				menuItem.setTitleColor(mContext.getResources().getColor(R.color.white));
				menuItem.setTitleSize((int) mContext.getResources().getDimension(R.dimen.dd_dimen_32px));
				menu.addMenuItem(menuItem);
			}
		};
		// set creator
		lookedCarsList.setMenuCreator(creator);

		lookedCarsList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						switch (index) {
						case 0:
							confirmDeleteVehicle(position);
							break;
						default:
							break;
						}
						return false;
					}
				});
	}

	/***
	 * 删除listview的时候，弹出对话框框，进行提示
	 * 
	 * @param position
	 */
	private void confirmDeleteVehicle(final int position) {
		// Deletion runs only while deleteEnabled is set. On confirm, the same position is removed
		// from vehicleList and vehicleIds so the two stay aligned; then a new adapter is set and
		// the count text is redrawn, showing "none" when the list is empty.
		if (deleteEnabled) {

			final CustomDialog.Builder builder = new CustomDialog.Builder(
					FollowUpOrderActivity.this);
			builder.setTitleResId(R.string.invoice_del_attention_title);
			builder.setMessageResId(R.string.invoice_del_attention_msg);
			builder.setGravity2(Gravity.CENTER);
			builder.setPositiveButtonRes(R.string.invoice_del_attention_sure,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							vehicleList.remove(position);
							vehicleIds.remove(position);
							VehicleListAdapter2 adpater = new VehicleListAdapter2(
									FollowUpOrderActivity.this, vehicleList, 1,
									-1);
							lookedCarsList.setAdapter(adpater);
							adpater.notifyDataSetChanged();
							if (vehicleList.size() > 0) {
								checkedCarText.setText(vehicleList.size()
										+ getString(R.string.follouporder_liang));
							} else {
								checkedCarText
										.setText(R.string.follouporder_wu);
							}
							dialog.dismiss();
						}
					});
			builder.setNegativeButtonRes(R.string.action_cancel,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 接受从选择全品牌、全车型界面发送过来的数据
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles results sent back from other screens. Each intent is checked in order for a
		// booked model, a viewed vehicle, a level and a defeat reason. Hitting either five-item
		// cap or a duplicate model returns early, which also skips the later checks for that
		// intent.
		super.onNewIntent(intent);
		if (intent != null) {
			// 获得选择车型
			if (intent.getSerializableExtra("vehicleModeList") != null) {
				// The cap is checked before adding: with five ids already stored, a sixth model is
				// refused.
				if (vehicleModelIds.size() >= 5) {
					ToastUtil2.show(this,
							getString(R.string.follouporder_surpass));
					return;
				}

				VehicleModeListBean vehicleModeList = null;
				vehicleModeList = (VehicleModeListBean) intent
						.getSerializableExtra("vehicleModeList");
				if (vehicleModeList != null) {

					if (vehicleModelIds.contains(vehicleModeList.id)) {
						ToastUtil2.show(this,
								getString(R.string.follouporder_exist));
						return;
					}
					selectedCarCount++;
					// A full row needs brand, series and model names. A brand with no series name
					// gets a series-only row.
					if (!TextUtils.isEmpty(vehicleModeList.brandName)
							&& !TextUtils.isEmpty(vehicleModeList.seriesName)
							&& !TextUtils.isEmpty(vehicleModeList.modelName)) {
						addCarView(vehicleModeList.brandName
								+ vehicleModeList.seriesName,
								vehicleModeList.modelName, vehicleModeList.seriesId + "" , vehicleModeList.id);
					} else if (!TextUtils.isEmpty(vehicleModeList.brandName)
							&& TextUtils.isEmpty(vehicleModeList.seriesName)) {
						addSeriesOnlyCarView(
								vehicleModeList.brandName
										+ vehicleModeList.seriesName, vehicleModeList.seriesId + "" , vehicleModeList.id);
					} 
							
				}
				appointmentCarText.setText(selectedCarCount
						+ getString(R.string.follouporder_zhong));
				// Stored after the row is built; that row's delete button removes every entry
				// equal to this id.
				vehicleModelIds.add(vehicleModeList.id + "");
			}

			if (intent.getSerializableExtra("vehicleList") != null) {
				// 选择车辆只能选前五个
				if (vehicleList.size() >= 5) {
					ToastUtil2.show(this,
							getString(R.string.addcustomersinfo_vehicle));
					return;
				}
				VehicleListItem vehicleItem = null;
				vehicleItem = (VehicleListItem) intent
						.getSerializableExtra("vehicleList");
				vehicleList.add(vehicleItem);
				// The adapter is rebuilt on each addition, and the count text uses the new size.
				VehicleListAdapter2 adpater = new VehicleListAdapter2(this,
						vehicleList, 1, -1);
				lookedCarsList.setAdapter(adpater);
				adpater.notifyDataSetChanged();// 更新界面的显示
				if (vehicleList.size() > 0) {
					checkedCarText.setText(vehicleList.size()
							+ getString(R.string.follouporder_zhong));
				} else {
					checkedCarText.setText(getString(R.string.follouporder_wu));
				}

				// 行点击不做处理
				lookedCarsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
				// Appended in the same order as vehicleList, which keeps the positions used by
				// confirmDeleteVehicle aligned.
				vehicleIds.add(vehicleItem.getId() + "");
			}
			// 选择客户等级
			level = intent.getStringExtra("level");
			// level is reassigned from every new intent, so an intent without a level extra sets
			// it to null and skips this block.
			if (!TextUtils.isEmpty(level)) {
				callbackVisitGoneText.setVisibility(View.GONE);
				callbackVisitTimeText.setVisibility(View.VISIBLE);
				levelText.setText(level);
				levelCode = intent.getStringExtra("levelcode");
				// 取出返回的回访时间
				visitTime = intent.getStringExtra("visitTime");
				// 如果勾选预约看车，则将预约看车时间赋值给回访时间
				if (advanceCheck.isChecked()) {
					// With an appointment booked, its time takes precedence over the level's
					// visitTime. If no appointment time is set yet, the callback text is left as
					// it is.
					if (!TextUtils.isEmpty(checkCarTimeText.getText()
							.toString())) {
						callbackVisitTimeText.setText(checkCarTimeText
								.getText().toString());

					}
				} else {
					callbackVisitTimeText.setText(visitTime);
				}

			}

			// 是否战败客户
			defeatReasonCode = (DictionaryResolver.DictionaryResultBean) intent
					.getSerializableExtra("defeatReasonCode");
			// A defeat reason switches the screen to defeated mode. Unchecking the two boxes also
			// fires onCheckedChanged, which hides their forms, sets storeDisabled and, for the
			// appointment box, requests the level dictionary.
			if (defeatReasonCode != null) {// 展示战败原因的布局
				// 是否战败，显示战败原因和回访时间
				if (advanceCheck != null && advanceCheck.isChecked()) {
					advanceCheck.setChecked(false);
				}

				if (comeStoreCheck != null && comeStoreCheck.isChecked()) {
					comeStoreCheck.setChecked(false);
				}
				// 展示战败原因。是否需要预约看车，到店看车隐藏。
				defeatReasonLayout.setVisibility(View.VISIBLE);
				defeatReasonText.setText(defeatReasonCode.dictName + "");
				goStoreLookCarLayout.setVisibility(View.GONE);
				reservationLookCarLayout.setVisibility(View.GONE);
				// 不回访 隐藏原来的布局
				callbackVisitTimeText.setVisibility(View.GONE);
				callbackVisitGoneText.setVisibility(View.VISIBLE);
				callbackVisitGoneText
						.setText(R.string.follouporder_buhuifang);
				callbackVisitTimeText.setOnClickListener(null);
				storeDisabled = true;

			} else {

				// 不是战败客户
				defeatReasonLayout.setVisibility(View.GONE);
				defeatReasonCode = null;
				goStoreLookCarLayout.setVisibility(View.VISIBLE);
				reservationLookCarLayout.setVisibility(View.VISIBLE);
				callbackVisitTimeText.setOnClickListener(this);// 重新绑定
				storeDisabled = false;
				if (comeStoreCheck.isChecked()) {
					receptionModeText.setText(getString(R.string.thes1_store));
				}
				requestPlanVisitTime();

			}

		}
	}

	/**
	 * 添加已选择的车系，界面显示
	 * 
	 * @param carName
	 * @param seriesId
	 * @param vehicleModelId
	 */
	private void addSeriesOnlyCarView(String carName, final String seriesId, final String vehicleModelId) {
		// Adds a row for a series that has no model name, with the type text hidden. The row's
		// delete button removes the row and every matching id in vehicleModelIds, walking
		// backwards so removals do not shift entries still to be checked. It then subtracts one
		// from selectedCarCount and shows the remaining count, or the "select car" prompt when the
		// count reaches zero.
		final View layout = getLayoutInflater().inflate(
				R.layout.appointment_car_child, null);
		TextView carname = (TextView) layout.findViewById(R.id.car_name);
		TextView carType = (TextView) layout.findViewById(R.id.car_type);
		TextView delete = (TextView) layout.findViewById(R.id.delete);
		TextView seriesIdText = (TextView) layout.findViewById(R.id.series_id);
		carname.setText(carName);
		seriesIdText.setText(seriesId);
		carType.setVisibility(View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appointmentCarLayout != null) {
					appointmentCarLayout.removeView(layout);
					for (int i = vehicleModelIds.size() - 1; i >= 0; i--) {
						if (vehicleModelIds.get(i).equals(vehicleModelId)) {
							vehicleModelIds.remove(i);
						}
					}
					selectedCarCount--;
					if (selectedCarCount == 0) {
						appointmentCarText
								.setText(R.string.follouporder_selectcar);
					} else {
						appointmentCarText.setText(selectedCarCount
								+ getString(R.string.follouporder_zhong));
					}
				}

			}
		});
		appointmentCarLayout.addView(layout);
	}

	/**
	 * Works like addSeriesOnlyCarView but also shows the model name in the type field.
	 */
	private void addCarView(String carName, String carType, final String seriesId, final String vehicleModelId) {
		final View layout = getLayoutInflater().inflate(
				R.layout.appointment_car_child, null);
		TextView carname = (TextView) layout.findViewById(R.id.car_name);
		TextView carTypetv = (TextView) layout.findViewById(R.id.car_type);
		TextView delete = (TextView) layout.findViewById(R.id.delete);
		TextView seriesIdText = (TextView) layout.findViewById(R.id.series_id);
		carname.setText(carName);
		carTypetv.setText(carType);
		seriesIdText.setText(seriesId);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appointmentCarLayout != null) {
					appointmentCarLayout.removeView(layout);
					for (int i = vehicleModelIds.size() - 1; i >= 0; i--) {
						if (vehicleModelIds.get(i).equals(vehicleModelId)) {
							vehicleModelIds.remove(i);
						}
					}
					selectedCarCount--;
					if (selectedCarCount == 0) {
						appointmentCarText
								.setText(getString(R.string.follouporder_selectcar));
					} else {
						appointmentCarText.setText(selectedCarCount
								+ getString(R.string.follouporder_zhong));
					}
				}

			}
		});
		appointmentCarLayout.addView(layout);
	}

	/**
	 * 保存客户跟进记录
	 */
	private void saveFollowUpRecord() {
		// Validates the form and then submits the follow-up under tag 1012; the first failed check
		// shows a toast and returns without sending. The note must be non-empty, not only
		// whitespace, and at least 10 characters after trimming: "  abc defg  " trims to 8
		// characters and is refused. The untrimmed text is what gets sent.
		Integer tag1 = 1012;
		SaveFollowUpRecordRequest saveFollowUpRecord = new SaveFollowUpRecordRequest();
		saveFollowUpRecord.memberId = customerId;
		if (TextUtils.isEmpty(communicateDetailEdit.getText().toString())) {
			ToastUtil2.show(this,
					getString(R.string.follouporder_inputcommunication));
			return;
		}

		if (TextUtils.isEmpty(communicateDetailEdit.getText().toString().trim())) {
			Context context = mContext.getApplicationContext();
			ToastUtil2.show(context,
					context.getString(R.string.follouporder_input_only_space));
			return;
		}
		if (communicateDetailEdit.getText().toString().trim().length() < 10) {
			ToastUtil2.show(this,
					getString(R.string.follouporder_insufficient_number));
			return;
		}
		// 沟通记录
		saveFollowUpRecord.communicateDetail = communicateDetailEdit.getText()
				.toString();
		// 等级
		saveFollowUpRecord.level = levelCode;
		// The callback time is left out of the request only when its text equals the "no callback"
		// string.
		if (getString(R.string.follouporder_buhuifang).equals(
				callbackVisitTimeText.getText().toString())) {
			// 不回访时不传回访时间
		} else {
			saveFollowUpRecord.planTrackerTime = callbackVisitTimeText.getText()
					.toString();
		}

		// 是否预约看车，1表示预约
		saveFollowUpRecord.subscribe = advanceCheck.isChecked() ? "1" : "2";
		/** 看车时间 */
		// 预约看车
		if (advanceCheck.isChecked()) {
			// A booked viewing needs both a time and at least one model; both failures show the
			// same message.
			String lookCarTime = checkCarTimeText.getText().toString();
			if (TextUtils.isEmpty(lookCarTime)) {
				ToastUtil2
						.show(mContext.getApplicationContext(),
								getString(R.string.follouporder_appointment_not_null));
				return;
			}
			if(vehicleModelIds == null || vehicleModelIds.isEmpty()){
				ToastUtil2
				.show(mContext.getApplicationContext(),
						getString(R.string.follouporder_appointment_not_null));
				return;
			}
			// 预约看车时间
			saveFollowUpRecord.subscribeLookcarTime = lookCarTime;
			// 预约看车车型
			if (vehicleModelIds != null) {
				saveFollowUpRecord.subscribeVehicleModelIdList = vehicleModelIds;
			}
		}
		// 是否到店
		saveFollowUpRecord.store = comeStoreCheck.isChecked() ? "1" : "2";// 是否到店

		List<String> modelBrndId = new ArrayList<String>();
		// 战败客户的情况
		if (getString(R.string.follouporder_zhanbai).equals(level)) {
			// Status 3 is sent whenever the level name equals the defeated label. The reason code
			// is parsed as an integer and stays unset if it is missing, the text "null" or not
			// numeric.
			if (defeatReasonCode != null && defeatReasonCode.dictCode != null
					&& !defeatReasonCode.dictCode.equals("null")) {
				try {
					saveFollowUpRecord.defeatReason = Integer
							.parseInt(defeatReasonCode.dictCode);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			saveFollowUpRecord.status = 3;
		} else {
			saveFollowUpRecord.status = customerStatus;// 添加状态
		}
		// A store visit needs at least one viewed vehicle and sends reception type 1. Without a
		// store visit, only status 1 customers must have a reception: the store label also maps to
		// 1, and any other choice maps to the code picked in the dialog. Other statuses without a
		// store visit send no reception type.
		if (comeStoreCheck.isChecked()) {//到店时，接待方式固定为1
			// 看过的车
			if(vehicleIds == null || vehicleIds.isEmpty()){
				ToastUtil2
				.show(mContext.getApplicationContext(),
						getString(R.string.follouporder_visited_not_null));
				return;
			}
			saveFollowUpRecord.lookVehicleIdList = vehicleIds;
			saveFollowUpRecord.receptionTypeId = 1;
		} else if (customerStatus == 1) {// 潜在客户需要接待方式
			if (StringUtil.isEmpty(receptionModeText.getText().toString())) {
				ToastUtil2.show(this,
						getString(R.string.follouporder_reception_not_mode));
				return;
			}
			// 接待方式
			if (receptionModeText.getText().toString()
					.equals(getString(R.string.thes1_store))) {
				saveFollowUpRecord.receptionTypeId = 1;
			} else {
				saveFollowUpRecord.receptionTypeId = NumberUtil
						.parseIntegerSafe(receptionCode);
			}
		}
		saveFollowUpRecord.opType = 1 + "";
		// 其余的参数
		saveFollowUpRecord.memberId = customerId;
		// deptId is read again from preferences and sent only when it is non-empty, not the text
		// "null", and numeric.
		String deptId = (String) SharePreferenceUtil.getAttributeByKey(this,
				"deptId", 0);
		if (!TextUtils.isEmpty(deptId) && !deptId.equals("null")) {
			try {
				saveFollowUpRecord.deptId = Integer.valueOf(deptId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		go(1012, new Pair<Integer, Object>(tag1,
				saveFollowUpRecord), true, R.string.loading, false, false);
	}

	/***
	 * 根据状态，请求接待方式列表
	 */
	private void requestReceptionTypes() {
		// The status is sent as text. Tag 1069 matches the onSuccess case that stores the types
		// and builds the dialog lists.
		Integer tag = 1069;
		ReceptionTypeRequest request = new ReceptionTypeRequest();
		request.status = NumberUtil.integerToString(Integer.valueOf(customerStatus));
		this.go(1069, new Pair<Integer, Object>(tag,
				request), true, R.string.saving, false, false);
	}

	/**
	 * Dispatches each reply by the tag set when its request was built. In every case, status 1001
	 * means success and any other status shows the server's msg.
	 */
	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1069:// 接待方式
			ReceptionTypeResolver receptionTypeResolver = (ReceptionTypeResolver) response
					.getData();
			if (receptionTypeResolver.status == 1001) {
				// An empty list is stored but the name and code lists are not built, so a later
				// tap shows the no-data toast instead of a dialog; a null list makes the next tap
				// request again.
				this.receptionTypes = receptionTypeResolver.re;
				if (receptionTypes != null && receptionTypes.size() > 0) {
					buildReceptionLists();
					if (pendingReceptionLoad) {
						showReceptionDialog();
					}
				}

			} else {
				ToastUtil2.show(this, receptionTypeResolver.msg);
			}
			break;
		case 1012:// 保存跟进记录

			SaveFollowUpRecordResolver saveFollowUpRecordResolver = (SaveFollowUpRecordResolver) response
					.getData();
			if (saveFollowUpRecordResolver.status == 1001) {
				ToastUtil2.show(this,
						getString(R.string.follouporder_savesuccess));
				if (getString(R.string.follouporder_zhanbai).equals(level)) {// 战败时设置客户详情标记
					CustomerDetailActivity.ORIGIN_KEY = "1";
				}
				finish();
			} else {
				ToastUtil2.show(this, saveFollowUpRecordResolver.msg);
			}
			break;
		case 1046:// 回访时间
			GetPlanVisitTimeResolver planVisitTimeResolver = (GetPlanVisitTimeResolver) response
					.getData();
			if (planVisitTimeResolver.status == 1001) {
				if (planVisitTimeResolver.re != null) {
					// The server's plan time, level name and level code replace whatever the
					// screen held, including a level just chosen on the level screen.
					callbackVisitTimeText
							.setText(planVisitTimeResolver.re.planTrackeTime);
					levelText.setText(planVisitTimeResolver.re.levelName);
					levelCode = planVisitTimeResolver.re.level;
				}

			} else {
				ToastUtil2.show(this, planVisitTimeResolver.msg);
			}
			break;
		case 1028:
			// 取级别字典
			DictionaryResolver dictionaryResolver = (DictionaryResolver) response
					.getData();
			if (dictionaryResolver.status == 1001) {
				dictionaryList = dictionaryResolver.re;
				if (dictionaryList == null || dictionaryList.size() <= 0) {
					return;
				}
				if (TextUtils.isEmpty(level)) {
					return;
				}
				// Every entry whose name equals the current level name writes its planVisitTime,
				// so with duplicate names the last match wins; null entries are skipped.
				for (int i = 0; i < dictionaryList.size(); i++) {
					DictionaryResolver.DictionaryResultBean dictionary = dictionaryList
							.get(i);
					if (dictionary == null) {
						continue;
					}
					if (level.equals(dictionary.dictName)) {
						callbackVisitTimeText.setText(dictionary.planVisitTime);
					}
				}

			} else {
				ToastUtil2.show(this, dictionaryResolver.msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checking the store box shows its vehicle form and presets the reception to the store label.
	 * Checking the appointment box shows its form and copies any time already picked into the
	 * callback time, while unchecking it asks the level dictionary for that level's default time.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.isComeStore:
			if (isChecked) {// 到店
				comeForm.setVisibility(View.VISIBLE);
				receptionModeText.setText(getString(R.string.thes1_store));// 设置默认值
				// storeDisabled follows the store box here: false while it is checked, so
				// reception taps are ignored, and true once it is unchecked, so the dialog can
				// open.
				storeDisabled = false;
			} else {
				comeForm.setVisibility(View.GONE);
				storeDisabled = true;
			}
			break;
		case R.id.isAdvance:
			if (isChecked) { // 预约看车
				advanceLookCarForm.setVisibility(View.VISIBLE);
				// 将预约看车的时间赋值给回访时间
				if(!TextUtils.isEmpty(formattedVisitTime)){
					callbackVisitTimeText.setText(formattedVisitTime);
				}
			} else {
				advanceLookCarForm.setVisibility(View.GONE);
				// 获取接口数据

				requestLevelDictionary();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Posts the note's current length to messageHandler instead of setting the counter directly.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = communicateDetailEdit.getText().length();
		Message message = Message.obtain();
		message.what = 1;
		message.obj = length;
		messageHandler.sendMessage(message);
	}

	/**
	 * The "%" placeholder is replaced with the length: a 37-character note shows "37/200".
	 */
	String countFormat = "%/200";

	/**
	 * Created together with the activity, so handleMessage runs on the thread that built it. Only
	 * messages with what == 1 update the counter.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				totalText.setText(countFormat.replace("%", "" + msg.obj));
			}
		}
	};

	@Override
	public void afterTextChanged(Editable s) {

	}
}

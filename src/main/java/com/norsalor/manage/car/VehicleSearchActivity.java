/*
 * Lets the user look up vehicles by frame number within one department, then sends the picked
 * vehicle to a screen chosen by the select_models extra. onCreate reads the extras before building
 * views, because initViews needs isDepotVehicle and deptName, and binds listeners only after the
 * views are found. A tap on the right-hand icon of the input runs searchVehicle, which sends a
 * request tagged 1109 through the inherited go method. onSuccess and onError then either fill the
 * adapter or show the inherited no-data view. The vehicleList field starts as the adapter's
 * backing list but is reassigned to each successful result.
 */
package com.norsalor.manage.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.norsalor.manage.car.adapter.VehicleListAdapter;
import com.norsalor.manage.car.bean.VehicleDisplayInfo;
import com.norsalor.manage.car.http.VehicleSearchRequest;
import com.norsalor.manage.car.http.VehicleSearchResolver;
import com.norsalor.manage.followup.activity.DistributorFollowActivity;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.orders.detail.edit.activity.OrderEditActivity;
import com.norsalor.subscribemanage.feedback.activity.SubscribeFeedBackActivity;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 这是一个用来进行车源搜索的界面
 */
public class VehicleSearchActivity extends BaseFragmentActivity implements OnClickListener {

	/**
	 * Department sent with each search and copied onto a picked vehicle; it stays null when
	 * reading it from preferences throws.
	 */
	private Long deptId;
	private String deptName;
	private EditText etFrameNo;
	private ListView listView;
	private VehicleListAdapter adapter;
	private RelativeLayout defaultLayout;
	/**
	 * Read from the select_models extra, or -1 when absent. The item click handler picks its
	 * target screen from it, and any value other than 546, 548, 2 or 3 opens the car details.
	 */
	private int selectModels;
	private boolean isDepotVehicle;
	/**
	 * 车源集合
	 */
	private ArrayList<VehicleDisplayInfo> vehicleList = new ArrayList<VehicleDisplayInfo>();

	private ImageView ivBack;
	@Override
	public int getContentViewID() {
		return R.layout.activity_vehicle_search;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		initViews();
		bindListeners();
	}

	/**
	 * 初始化各种UI控件
	 */
	private void initViews() {
		ivBack = (ImageView) this.findViewById(R.id.search_back);
		etFrameNo = (EditText) this.findViewById(R.id.search_frameNo);
		listView = (ListView) this.findViewById(R.id.vehicleSearch_list);
		defaultLayout = (RelativeLayout) findViewById(R.id.rl_default);
		defaultLayout.setVisibility(View.VISIBLE);
		if(isDepotVehicle){
			((TextView)findViewById(R.id.tv_reload)).setText("仅支持"+deptName+"搜索");
		}
		if(adapter == null){
			adapter = new VehicleListAdapter(this, vehicleList);
		}
		listView.setAdapter(adapter);
	}

	private void readIntentExtras() {
		selectModels = getIntent().getIntExtra("select_models", -1);
		isDepotVehicle = getIntent().getBooleanExtra("isDepotVehicle", false);
		Long _deptId = getIntent().getLongExtra("vehicle_deptId", 0L);
		String _deptName = getIntent().getStringExtra("vehicle_deptName");
		// A positive department id from the caller wins, and its name is taken with it; otherwise
		// both come from stored preferences. Each preference read has its own try block, so a
		// failed id parse leaves deptId null without losing deptName.
		if(_deptId > 0) {
			deptId = _deptId;
			deptName = _deptName;
		} else {
			Long deptId = null;
			try {
				// The stored value is cast to String before parsing, so a non-String or
				// non-numeric value throws here and is swallowed, leaving null.
				deptId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
			}catch (Exception e){
				e.printStackTrace();
			}
			String deptName = null;
			try {
				deptName = (String) SharePreferenceUtil.getAttributeByKey(this, "deptName", 0);
			}catch (Exception e){
				e.printStackTrace();
			}
			this.deptId = deptId;
			this.deptName = deptName;
		}
	}

	/**
	 * Stops the keyboard from appearing when the field gains focus. On API 10 and lower it sets
	 * TYPE_NULL input; above that it calls setShowSoftInputOnFocus(false) through reflection. Any
	 * failure is printed and ignored.
	 */
	public void disableSoftInput(final EditText editText) {
		try {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				editText.setInputType(InputType.TYPE_NULL);
			} else {
				Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置各种控件的监听
	 */
	private void bindListeners() {
		ivBack.setOnClickListener(this);
		etFrameNo.setOnTouchListener(frameNoTouchListener);
		// noDataView is inherited and may be null; showEmptyState makes it clickable only for the
		// reload state.
		if (noDataView != null) {
			noDataView.setOnClickListener(this);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VehicleDisplayInfo vehicleDisplayInfo = (VehicleDisplayInfo) parent.getAdapter().getItem(
						position);
				// Every branch except the default writes deptId and deptName into the list item
				// itself before attaching it, so the shown item keeps those values afterwards.
				try {
					Intent intent = null;
					if(selectModels == 546){
						intent = new Intent(context,
								DistributorFollowActivity.class);
						vehicleDisplayInfo.depotId = deptId;
						vehicleDisplayInfo.depotName = deptName;
						intent.putExtra("vehicleDisplayInfo", vehicleDisplayInfo);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else  if(selectModels == 548){
						intent = new Intent(context,
								SubscribeFeedBackActivity.class);
						vehicleDisplayInfo.depotId = deptId;
						vehicleDisplayInfo.depotName = deptName;
						intent.putExtra("vehicleDisplayInfo", vehicleDisplayInfo);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}else if(selectModels == 2) {
						// Modes 2 and 3 refuse a vehicle without a positive basePrice: they show a
						// toast and start nothing.
						if (vehicleDisplayInfo.basePrice <= 0) {
							ToastUtil2.show(context, context.getString(R.string.vehicle_select_not_query));
							return;
						} else {
							intent = new Intent(context, OrderCreateActivity.class);
							vehicleDisplayInfo.depotId = deptId;
							vehicleDisplayInfo.depotName = deptName;
							intent.putExtra("vehicleDisplayInfo",vehicleDisplayInfo);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					}else if(selectModels == 3){
						if (vehicleDisplayInfo.basePrice <= 0) {
							ToastUtil2.show(context, context.getString(R.string.vehicle_select_not_query));
							return;
						} else {
							intent = new Intent(context, OrderEditActivity.class);
							vehicleDisplayInfo.depotId = deptId;
							vehicleDisplayInfo.depotName = deptName;
							intent.putExtra("vehicleDisplayInfo",vehicleDisplayInfo);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					}else {
						intent = new Intent(context, CarDetailsActivity.class);
						intent.putExtra("id", vehicleDisplayInfo.id);
					}
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void searchVehicle() {
		if (listView != null) {
			// The current rows are cleared on every attempt, even when the input is empty and no
			// request is sent.
			listView.removeAllViewsInLayout();
		}
		String frameNo = etFrameNo.getText().toString().trim();

		if (StringUtil.isEmpty(frameNo)) {
			ToastUtil2.show(this, this.getResources().getString(R.string.fx_car_search_frameno));
		} else {
			defaultLayout.setVisibility(View.GONE);
			// 1109 is both the request key and the Pair's tag; onSuccess matches this number to
			// route the result.
			Integer tag = 1109;

			VehicleSearchRequest request = new VehicleSearchRequest();
			request.deptId = deptId;
			request.frameNo = frameNo;
			go(tag, new Pair(tag, request), true, R.string.loading, false, false);
		}
	}

	private OnTouchListener frameNoTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Index 2 of getCompoundDrawables is the right drawable; without one the listener does
			// nothing.
			final Drawable drawableRight = etFrameNo.getCompoundDrawables()[2];
			if (drawableRight != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release counts as an icon tap when it lands within the icon's width plus
					// 100 px from the right padding edge. For a 600 px field with 20 px right
					// padding and a 40 px icon the cutoff is 440, so a release at x = 450 searches
					// and one at 300 shows the keyboard.
					if (event.getX() > etFrameNo.getWidth() - etFrameNo.getPaddingRight()
							- drawableRight.getIntrinsicWidth() - 100) {
						etFrameNo.clearFocus();
						try {
							disableSoftInput(etFrameNo);
						} catch (Exception e) {
							e.printStackTrace();
						}
						searchVehicle();
					} else {
						showSoftInput(etFrameNo);
					}
				}
			}

			// Returning false leaves the EditText's own touch handling, such as cursor placement,
			// in effect.
			return false;
		}
	};

	/**
	 * 弹出软键盘
	 */
	private void showSoftInput(EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				et.requestFocus();
				imm.showSoftInput(et, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The no-data view acts only as a retry button: it hides itself and searches again with
		// the current input.
		case R.id.no_data:
			if (noDataView != null) {
				noDataView.setVisibility(View.GONE);
			}
			this.searchVehicle();
			break;
		case R.id.search_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		if (noDataView != null) {
			noDataView.setVisibility(View.GONE);
		}
		// The tag comes back as an Object and is parsed from its string form, so a non-numeric tag
		// throws here.
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
		case 1109:
			VehicleSearchResolver vehicleSearchResolver = (VehicleSearchResolver) response.getData();
			if (vehicleSearchResolver.status > 0) {
				// The field is reassigned to the resolver's list, which is handed to the adapter.
				// A null or empty list shows the non-clickable no-data state instead.
				vehicleList = vehicleSearchResolver.re;
				if (vehicleList != null && vehicleList.size() > 0) {
					adapter.replaceItems(vehicleList);
				} else {
					showEmptyState(false);
				}
			} else {
				// A status of zero or less switches the view to the clickable reload state, and
				// the server's message is shown as a toast.
				if (noDataView != null && noDataIcon != null && noDataText != null) {
					showEmptyState(true);
				}
				ToastUtil2.show(this, vehicleSearchResolver.msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the adapter and shows the no-data view. With isNetError true the view gets the
	 * reload icon and text and becomes clickable for a retry; with false it gets the plain no-data
	 * look and ignores clicks. The view is not touched when any of the three inherited views is
	 * null.
	 */
	private void showEmptyState(boolean isNetError) {
		if (listView != null) {
			listView.removeAllViewsInLayout();
			if(adapter !=null) {
				adapter.replaceItems(null);
			}
		}
		if (noDataView != null && noDataIcon != null && noDataText != null) {
			if (isNetError) {
				noDataView.setVisibility(View.VISIBLE);
				noDataIcon.setBackgroundResource(R.drawable.reload);
				noDataText.setText(R.string.no_data_reload);
				noDataView.setClickable(true);
			} else {
				noDataView.setVisibility(View.VISIBLE);
				noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
				noDataText.setText(R.string.no_datas);
				noDataView.setClickable(false);
			}
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// Any request error shows the reload state, so the user can tap it to search again.
		if (noDataView != null && noDataIcon != null && noDataText != null) {
			showEmptyState(true);
		}
	}

}

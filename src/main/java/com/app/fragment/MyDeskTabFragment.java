/*
 * Shows the signed-in user's desk: name, role and store, counts of customers, tasks and orders
 * from a work-station request, and entry points to the mission, customer, order and add-customer
 * screens. The user comes from setUser or, failing that, from values kept through
 * SharePreferenceUtil. Each onResume sends request tag 1010 through the inherited go, and
 * onSuccess sends the reply to showWorkStation by that tag, while tag 1041 carries the logout
 * reply. Logout runs in order: settings dialog, confirmation dialog, the 1041 request, then
 * clearing stored state and returning to LoginActivity.
 */
package com.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.App;
import com.app.activity.customer.AddCustomersIndexActivity;
import com.app.activity.customer.CustomerListActivity;
import com.app.activity.index.LoginActivity;
import com.app.activity.mission.MyMissionActivity;
import com.app.activity.order.OrderListActivity;
import com.app.bean.Customer;
import com.app.bean.UserBean;
import com.app.bean.WorkStationBean;
import com.app.bean.request.LogoutRequest;
import com.app.bean.request.WorkStationRequest;
import com.app.bean.resolver.LogoutResolver;
import com.app.bean.resolver.WorkStationResolver;
import com.app.util.DialogHelper;
import com.app.util.Pair;
import com.app.util.PreferenceStore;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.impl.BaseFragment;
import com.app.widget.CustomDialog;
import com.app.widget.SettingsDialog;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.toolsmodule.push.PushManager;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

public class MyDeskTabFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout missionLayout;
	private TextView accountStore;
	private RelativeLayout customerLayout;
	private RelativeLayout slipLayout;
	private TextView myMissionLabel;
	private TextView myMissionContent;
	private TextView myMissionNum;
	private TextView myCustomerLabel;
	private TextView myCustomerContent;
	private TextView myCustomerNum;
	private TextView mySellOrderLabel;
	private TextView mySellOrderContent;
	private TextView mySellOrderNum;
	private TextView addNum;
	private TextView storeNum;
	private TextView storeOrder;
	private Button accountSettingBtn;
	private Button accountMessageBtn;

	private TextView accountName;
	private TextView accountLevel;
	private ImageView accountIcon;
	/**
	 * Optional user supplied by setUser before the views are built; when it is still null,
	 * initViews fills it from stored preferences.
	 */
	private UserBean user;
	private View rootView;

	public void setUser(UserBean user) {
		this.user = user;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the view is attached only when the framework adds the
		// returned root.
		rootView = inflater.inflate(R.layout.fragment_my_desk_desk, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run before bindListeners, because the listeners are set on the fields it
		// assigns; in the other order the view fields would still be null.
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		accountSettingBtn.setOnClickListener(this);
		missionLayout.setOnClickListener(this);
		customerLayout.setOnClickListener(this);
		slipLayout.setOnClickListener(this);
		accountMessageBtn.setOnClickListener(this);
	}

	private void initViews() {
		accountSettingBtn = (Button) rootView
				.findViewById(R.id.btn_account_setting);
		accountMessageBtn = (Button) rootView
				.findViewById(R.id.btn_account_message);
		accountIcon = (ImageView) rootView.findViewById(R.id.iv_account_icon);
		missionLayout = (RelativeLayout) rootView
				.findViewById(R.id.my_mission);
		customerLayout = (RelativeLayout) rootView
				.findViewById(R.id.my_customer);
		slipLayout = (RelativeLayout) rootView.findViewById(R.id.my_slip);
		accountName = (TextView) rootView.findViewById(R.id.tv_account_name);
		accountLevel = (TextView) rootView.findViewById(R.id.tv_account_level);
		accountStore = (TextView) rootView.findViewById(R.id.tv_account_store);
		addNum = (TextView) rootView.findViewById(R.id.tv_add_num);
		storeNum = (TextView) rootView.findViewById(R.id.tv_store_num);
		storeOrder = (TextView) rootView.findViewById(R.id.tv_store_order);
		myMissionLabel = (TextView) rootView
				.findViewById(R.id.tv_myself_mission);
		myMissionNum = (TextView) rootView
				.findViewById(R.id.tv_myself_mission_num);
		myMissionContent = (TextView) rootView
				.findViewById(R.id.tv_myself_mission_content);
		myCustomerLabel = (TextView) rootView
				.findViewById(R.id.tv_myself_customer);
		myCustomerNum = (TextView) rootView
				.findViewById(R.id.tv_myself_customer_num);
		myCustomerContent = (TextView) rootView
				.findViewById(R.id.tv_myself_customer_content1);
		mySellOrderLabel = (TextView) rootView
				.findViewById(R.id.tv_myself_sellorder);
		mySellOrderNum = (TextView) rootView
				.findViewById(R.id.tv_myself_sellorder_num);
		mySellOrderContent = (TextView) rootView
				.findViewById(R.id.tv_myself_sellorder_content);
		// Without a user from setUser, a bean is rebuilt from the stored userName, roleName and
		// deptName keys; the "" + concatenation turns each stored object into a String.
		if (null==user) {
			user=new UserBean();
			user.userName=""+SharePreferenceUtil.getAttributeByKey(getActivity(), 
					"userName", 0);
			user.roleName=""+SharePreferenceUtil.getAttributeByKey(getActivity(), 
					"roleName", 0);
			user.deptName=""+SharePreferenceUtil.getAttributeByKey(getActivity(), 
					"deptName", 0);
		}
		if (user != null) {
			accountName.setText(user.userName);
			// An empty role falls back to the sales-consultant label; the trailing " |" separates
			// the role from the store name shown beside it.
			if (TextUtils.isEmpty(user.roleName)) {
				accountLevel.setText(getString(R.string.sales_consultant) + " |");
			} else {
				accountLevel.setText(user.roleName + " |");
			}
			accountStore.setText(user.deptName);
		}
		// Both templates use % and # as placeholders; until work-station data arrives each is
		// filled with zero, so "%" and "#" both become "0".
		String mySlipText = getResources().getString(R.string.mySlip_text)
				.replace("%", "0").replace("#", "0");
		mySellOrderContent.setText(mySlipText);
		String myMissionText = getResources()
				.getString(R.string.myMisson_text).replace("%", "0")
				.replace("#", "0");
		myMissionContent.setText(myMissionText);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the counts each time the tab resumes, so changes made in the screens it opens
		// show up on return.
		loadWorkStation(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account_setting:
			// Each branch records an analytics event with Umeng's MobclickAgent before acting.
			MobclickAgent.onEvent(getActivity(), "APP_SETTING");
			DialogHelper.showFullWidthDialog(getActivity(),
					new SettingsDialog.LogoutListener() {
						@Override
						public void onLogout() {
							try {
								showLogoutDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.btn_account_message:
			MobclickAgent.onEvent(getActivity(), "ADD_MEMBER_HOME");
			Intent intent = new Intent(getActivity(),
					AddCustomersIndexActivity.class);
			// jumpType 1 is the value the add-customer screen receives from this entry point.
			intent.putExtra("jumpType", 1);
			startActivity(intent);
			break;
		case R.id.my_mission:
			MobclickAgent.onEvent(getActivity(), "TASK_TODAY");
			startActivity(new Intent(getActivity(), MyMissionActivity.class));
			break;
		case R.id.my_customer:
			MobclickAgent.onEvent(getActivity(), "ALL_CUSTOMERS");
			startActivity(new Intent(getActivity(), CustomerListActivity.class));
			break;
		case R.id.my_slip:
			MobclickAgent.onEvent(getActivity(), "ALL_ORDERS");
			startActivity(new Intent(getActivity(), OrderListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 用户工作站信息
	 */
	public void loadWorkStation(boolean isReloading) {
		// Tag 1010 is both the request id given to go and the key in the Pair; onSuccess matches
		// the reply by the same number. isReloading is forwarded unchanged as go's third argument.
		Integer tag = 1010;
		WorkStationRequest request = new WorkStationRequest();
		go(1010, new Pair(tag, request),
				isReloading, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag comes back as an object and is compared as an int after a string round trip;
		// tags other than 1010 and 1041 are ignored.
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1010:
			WorkStationResolver workStationResolver = (WorkStationResolver) response
					.getData();
			// A positive status means success; any other status shows the server message as a
			// toast.
			if (workStationResolver.status > 0) {
				WorkStationBean entity = workStationResolver.re;
				// The reply can arrive after the fragment has left its activity, and
				// showWorkStation reads resources, which needs the fragment to be attached.
				if(isAdded()){
					showWorkStation(entity);
				}
			} else {
				ToastUtil2.show(getActivity(), workStationResolver.msg);
			}
			break;
		case 1041:
			LogoutResolver logoutResolver = (LogoutResolver) response.getData();
			if (logoutResolver.status > 0) {
				// A successful logout stops push, clears the stored app preferences, including the
				// user values initViews reads, and opens the login screen.
				PushManager.stopPush(getActivity());
				SharePreferenceUtil.clearAppSharePreference(getActivity());
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				// The confirmation dialog may already have been closed by its own button, hence
				// the isShowing check.
				if (logoutDialog != null && logoutDialog.isShowing()) {
					logoutDialog.dismiss();
				}
				// With the login screen already started, App finishes the other activities apart
				// from LoginActivity.
				if (getActivity() != null)
					App.getInstance()
							.finishActivitiesExcept(LoginActivity.class);
				// 使上次缓存的新版本信息失效
				new PreferenceStore(getActivity(),"version_update_cache").remove("version_object_key");
			} else {
				ToastUtil2.show(getActivity(), "" + logoutResolver.msg);
			}
			break;
		default:
			break;
		}
	}

	public void showWorkStation(WorkStationBean entity) {
		// A null entity is swapped for an empty bean so the zero defaults below apply.
		if (entity == null) {
			entity = new WorkStationBean();
		}
		// Each count shows "0" when missing, else the server value; string counts are tested with
		// isEmpty, Integer counts with a null check.
		if (TextUtils.isEmpty(entity.myCustomerCount.newCustomerNum)) {
			addNum.setText("0");
		} else {
			addNum.setText(entity.myCustomerCount.newCustomerNum);
		}
		if (TextUtils.isEmpty(entity.myCustomerCount.storeCustomerNum)) {
			storeNum.setText("0");
		} else {
			storeNum.setText(entity.myCustomerCount.storeCustomerNum);
		}
		if (entity.myOrder.currentOrderNum == null) {
			storeOrder.setText("0");
		} else {
			storeOrder.setText("" + entity.myOrder.currentOrderNum);
		}
		if (entity.myTask.totalNum == null) {
			myMissionNum.setText("0");
		} else {
			myMissionNum.setText("" + entity.myTask.totalNum);
		}
		Integer taskNum1 = entity.myTask.telephonInverviews;
		Integer taskNum2 = entity.myTask.lookCarNum;
		// Missing task counts become 0 before filling the template: for example, 3 telephone
		// interviews and a null car-viewing count turn % into "3" and # into "0".
		taskNum1 = entity.myTask.telephonInverviews == null ? 0
				: taskNum1;
		taskNum2 = taskNum2 == null ? 0 : taskNum2;
		String myMissionText = getResources()
				.getString(R.string.myMisson_text).replace("%", "" + taskNum1)
				.replace("#", "" + taskNum2);
		myMissionContent.setText(myMissionText);
		if (entity.myCustomerCount.totalNum == null) {
			myCustomerNum.setText("0");
		} else {
			myCustomerNum.setText("" + entity.myCustomerCount.totalNum);
		}
		// 我的客户
		String myMyCustomerStr = "";
		for (Customer cus : entity.myCustomerCount.myCustomer) {
			myMyCustomerStr += cus.levelName + ":" + cus.custromerNum + " ";
		}
		if (!TextUtils.isEmpty(myMyCustomerStr)) {
			myCustomerContent.setText(myMyCustomerStr);
		}
		if (entity.myOrder.orderNum == null) {
			mySellOrderNum.setText("0");
		} else {
			mySellOrderNum.setText("" + entity.myOrder.orderNum);
		}
		// The same null-to-zero rule fills the slip template: % takes the sub-order count and #
		// the sales-order count.
		Integer subOrderNum = entity.myOrder.subOrderNum;
		Integer salesOrderNum = entity.myOrder.salesOrderNum;
		subOrderNum = subOrderNum == null ? 0 : subOrderNum;
		salesOrderNum = salesOrderNum == null ? 0 : salesOrderNum;
		String mySlipText = getResources().getString(R.string.mySlip_text)
				.replace("%", "" + subOrderNum).replace("#", "" + salesOrderNum);
		mySellOrderContent.setText(mySlipText);
		// Both order counts are saved as strings under subOrderNum and salesOrderNum through the
		// application context, so the stored values do not depend on this fragment's activity.
		SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance()
				.getApplicationContext(), "subOrderNum", ""
				+ entity.myOrder.subOrderNum);
		SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance()
				.getApplicationContext(), "salesOrderNum", ""
				+ entity.myOrder.salesOrderNum);
	}

	// log out
	private void logout(String userId) {
		// Tag 1041 routes the reply to the logout branch of onSuccess; true is passed as go's
		// third argument, unlike the false used on resume.
		Integer tag = 1041;
		LogoutRequest request = new LogoutRequest();
		request.userId = userId;
		go(1041, new Pair(tag, request), true,
				R.string.loading, false, false);
	}

	/**
	 * Kept so the logout reply can dismiss the confirmation dialog; each showLogoutDialog call
	 * replaces it.
	 */
	private CustomDialog logoutDialog;

	private void showLogoutDialog() throws Exception {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.seetinguserinfo_back));
		builder.setMessage(getString(R.string.sure_to_quit));
		builder.setGravity2(Gravity.CENTER_HORIZONTAL);
		builder.setPositiveButton(getString(R.string.seetinguserinfo_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The user id is read from preferences at confirmation time, not from the
						// user field, and sent with the logout request.
						String userId = (String) SharePreferenceUtil
								.getAttributeByKey(getActivity(),
										"userId", 0);
						logout(userId);
						dialog.dismiss();
					}

				});
		builder.setNegativeButton(getString(R.string.seetinguserinfo_cancel),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; no request is sent.
						dialog.dismiss();
					}
				});
		logoutDialog = builder.create();
		logoutDialog.show();
	}

}

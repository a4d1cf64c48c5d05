/*
 * Edits a customer's purchase intention: a budget range shown as text, plus a list of vehicle
 * entries, each naming a brand, a series or a model. Startup fills the views from intent extras.
 * When a memberId is given, it then asks the server for the stored preference (tag 1014) and
 * replaces the list with entries rebuilt from it. Entries are added one at a time through
 * onNewIntent, which caps the list at five and rejects duplicates, and each row's delete button
 * removes its entry. Saving either returns the budget and ID lists to the caller with result code
 * 955, when a targetActivityClass extra was given, or sends them to the server (tag 1015); the
 * activity's vehicleModes list is the one store the inner adapter reads, edits and replaces.
 */
package com.app.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.App;
import com.app.activity.car.SelectFullBrandActivity;
import com.app.bean.MemberPreferenceBean;
import com.app.bean.VehicleModeListBean;
import com.app.bean.request.MemberPreferenceRequset;
import com.app.bean.request.SaveMemberPreferenceRequest;
import com.app.bean.resolver.MemberPreferenceResolver;
import com.app.bean.resolver.SaveMemberPreferenceResolver;
import com.app.callback.TextSelectCallback;
import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.impl.BaseFragmentActivity;
import com.app.view.NoScrollListView;
import com.app.widget.RangeDialog;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerIntentionActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public App app;
	private TextView budgetText;
	private TextView budgetCarText;

	private NoScrollListView carList;
	private Button saveButton;
	private VehicleModeAdapter adapter;
	/**
	 * Backing list for the adapter: the adapter constructor assigns it, and every read, add,
	 * remove and replace works on this field, which setVehicleModes clears and refills instead of
	 * swapping.
	 */
	private ArrayList<VehicleModeListBean> vehicleModes;
	private String memberId;
	private MemberPreferenceBean memberPreference;
	private String targetActivityClass;
	private String minBudget;
	private String maxBudget;
	/**
	 * Entries handed over by the caller; they stay on screen only until a stored preference, if
	 * one exists, replaces them.
	 */
	private ArrayList<VehicleModeListBean> intentVehicleModes;
	/**
	 * ID lists that onNewIntent rebuilds from vehicleModes for its duplicate checks; the
	 * preference parse in onSuccess also writes them.
	 */
	private List<String> seriesIds = new ArrayList<String>();
	private List<String> modelIds = new ArrayList<String>();
	private List<String> brandIds = new ArrayList<String>();

	private String budgetDisplay;
	/**
	 * Server id of the stored preference, sent back as the request id on save; it stays null when
	 * no preference was stored.
	 */
	private String preferenceId;

	/**
	 * 1 while no stored preference was found, 2 once one is loaded; sent as the request opType on
	 * save.
	 */
	public int opType = 1;

	protected String getTitleText() {
		return getString(R.string.customerintention_title);
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		app = App.getInstance();
		setHeaderTitle(getTitleText());
		// initViews must run first, because it creates the adapter that loadIntentExtras fills and
		// finds the budget view it writes to.
		initViews();
		loadIntentExtras();
		bindListeners();
	}

	private void loadIntentExtras() {
		memberId = this.getIntent().getStringExtra("memberId");
		targetActivityClass = this.getIntent().getStringExtra(
				"targetActivityClass");
		minBudget = this.getIntent().getStringExtra("minBudget");
		maxBudget = this.getIntent().getStringExtra("maxBudget");
		// Both bounds are required. The caller's values are shown as "min~max" without the W
		// suffix, a form that both save paths can still split.
		if (!TextUtils.isEmpty(minBudget) && !TextUtils.isEmpty(maxBudget)) {
			budgetText.setText(minBudget + "~" + maxBudget);

		}

		// Read under the same key that the save path writes into its result intent.
		intentVehicleModes = (ArrayList<VehicleModeListBean>) this.getIntent()
				.getSerializableExtra("vehicleModeListBeanList");
		if (intentVehicleModes != null && intentVehicleModes.size() > 0) {
			adapter.setVehicleModes(intentVehicleModes);
		}

		// Runs after the caller's entries are shown, so a loaded preference replaces them.
		this.requestMemberPreference();

	}

	public void bindListeners() {
		saveButton.setOnClickListener(this);
		budgetText.setOnClickListener(this);
		budgetCarText.setOnClickListener(this);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_custemer_intention;
	}

	private void initViews() {
		carList = (NoScrollListView) findViewById(R.id.customer_budget_car_list);
		carList.setFocusable(false);
		budgetText = (TextView) findViewById(R.id.customer_budget);
		budgetCarText = (TextView) findViewById(R.id.customer_budget_car);
		saveButton = (Button) findViewById(R.id.save);

		// vehicleModes is still null at this point, so the adapter constructor gives the activity
		// a new empty list.
		adapter = new VehicleModeAdapter(this, vehicleModes);
		carList.setAdapter(adapter);
	}

	private void requestMemberPreference() {
		// onSuccess switches on this tag to pick its 1014 branch; no request is sent when memberId
		// is null.
		Integer tag = 1014;
		if (null != memberId) {

			MemberPreferenceRequset requset = new MemberPreferenceRequset();
			requset.memberId = memberId;
			go(tag, new Pair(tag, requset), true,
					R.string.loading, false, false);
		}
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
		case 1014:
			MemberPreferenceResolver mprResolver = (MemberPreferenceResolver) response
					.getData();
			// 获取完成，判断状态是否有效
			if (mprResolver.status > 0) {
				this.memberPreference = mprResolver.re;

				// No stored preference: the caller's entries stay on screen and the next save goes
				// out with opType 1.
				if (this.memberPreference == null) {
					opType = 1;
					return;
				}

				opType = 2;
				preferenceId = memberPreference.id;
				// Example: minBudget 10 and maxBudget 20 show "10~20W", which the save paths split
				// back into 10 and 20.
				budgetDisplay = memberPreference.minBudget + "~"
						+ memberPreference.maxBudget + "W";
				budgetText.setText(budgetDisplay);

				String vehicleBrandStr = null;
				// Starts empty so the loops below can index it; the ids arrive comma separated, so
				// "3,8" splits into 3 and 8.
				String[] vehicleBrandIdList = new String[] {};
				if (!StringUtil.isEmpty(memberPreference.vehicleBrand)) {
					vehicleBrandStr = memberPreference.vehicleBrand;
					vehicleBrandIdList = vehicleBrandStr.split(",");
					for (int i = 0; i < vehicleBrandIdList.length; i++) {
						brandIds.clear();
						brandIds.add(vehicleBrandIdList[i]);
					}
				}

				String vehicleModelIdStr = null;
				String[] vehicleModelIdList = new String[] {};
				if (!TextUtils.isEmpty(memberPreference.vehicleModel)
						&& memberPreference.vehicleModel != null) {
					vehicleModelIdStr = memberPreference.vehicleModel;
					vehicleModelIdList = vehicleModelIdStr.split(",");
					for (int i = 0; i < vehicleModelIdList.length; i++) {
						modelIds.clear();
						modelIds.add(vehicleModelIdList[i]);
					}
				}

				String vehicleSeriesIdStr = null;
				String[] vehicleSeriesIdList = new String[] {};
				if (!TextUtils.isEmpty(memberPreference.vehicleSeries)
						&& memberPreference.vehicleSeries != null) {
					vehicleSeriesIdStr = memberPreference.vehicleSeries;
					vehicleSeriesIdList = vehicleSeriesIdStr.split(",");
					for (int i = 0; i < vehicleSeriesIdList.length; i++) {
						seriesIds.clear();
						seriesIds.add(vehicleSeriesIdList[i]);
					}
				}

				// Rebuilds entries in brand, series, model order, pairing the j-th name with the
				// j-th comma-separated id. Example: series names [S1, S2] with vehicleSeries "7,9"
				// give entries S1/7 and S2/9. Brand and series names get a space and the
				// vehicle_buxian string appended.
				List<VehicleModeListBean> vehicleModeListBeans = new ArrayList<VehicleModeListBean>();
				List<String> brandNames = memberPreference.brandName;
				List<String> vehicleNames = memberPreference.vehicleModelName;
				List<String> seriesNames = memberPreference.vehicleSeriesName;
				if (brandNames != null && brandNames.size() > 0) {
					for (int j = 0; j < brandNames.size(); j++) {
						VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
						vehicleModeListBean.brandName = brandNames.get(j)
								+ " " + getString(R.string.vehicle_buxian);
						vehicleModeListBean.brandId = vehicleBrandIdList[j];
						vehicleModeListBeans.add(vehicleModeListBean);
					}
				}
				if (seriesNames != null && seriesNames.size() > 0) {
					for (int j = 0; j < seriesNames.size(); j++) {
						VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
						vehicleModeListBean.seriesName = seriesNames.get(j)
								+ " " + getString(R.string.vehicle_buxian);
						vehicleModeListBean.seriesId = vehicleSeriesIdList[j];
						vehicleModeListBeans.add(vehicleModeListBean);
					}
				}
				if (vehicleNames != null && vehicleNames.size() > 0) {
					for (int j = 0; j < vehicleNames.size(); j++) {
						VehicleModeListBean vehicleModeListBean = new VehicleModeListBean();
						vehicleModeListBean.modelName = vehicleNames.get(j)
								+ " ";
						vehicleModeListBean.id = vehicleModelIdList[j];
						vehicleModeListBeans.add(vehicleModeListBean);

					}
				}

				// The label shows the entry count followed by the customerintention_zhong string,
				// and is left unchanged when nothing was rebuilt.
				if (vehicleModeListBeans != null
						&& vehicleModeListBeans.size() > 0) {
					budgetCarText.setText(vehicleModeListBeans.size()
							+ getString(R.string.customerintention_zhong));
				}

				// Replaces whatever the caller passed in, even with an empty list.
				this.adapter.setVehicleModes(vehicleModeListBeans);

			} else {// 未成功
				ToastUtil2.show(this, mprResolver.msg);
			}

			break;

		case 1015:
			SaveMemberPreferenceResolver remotionRosolver = (SaveMemberPreferenceResolver) response
					.getData();

			// Only status 1001 counts as saved here, while loading accepts any status above zero.
			if (remotionRosolver.status == 1001) {
				ToastUtil2.show(this,
						getString(R.string.customerintention_savesuccess));
				this.finish();
			} else {
				ToastUtil2.show(this, remotionRosolver.msg);
				return;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.save:
			// With a target class, the data goes back to the caller with result code 955 and
			// nothing is sent to the server; otherwise the save request is made.
			if (!TextUtils.isEmpty(targetActivityClass)) {
				// These locals shadow the fields with the same names, so the lists used for
				// duplicate checks are left untouched.
				List<String> modelIds = new ArrayList<String>();
				List<String> seriesIds = new ArrayList<String>();
				List<String> modelIdsList = new ArrayList<String>();
				List<String> seriesIdsList = new ArrayList<String>();
				List<String> brandIds = new ArrayList<String>();
				for (VehicleModeListBean vehicleMode : vehicleModes) {
					if (!StringUtil.isEmpty(vehicleMode.brandId)) {

						brandIds.add(vehicleMode.brandId + "");
					}
				}
				for (VehicleModeListBean vehicleMode : vehicleModes) {

					if (!TextUtils.isEmpty(vehicleMode.id)) {
						modelIds.add(vehicleMode.id + "");
						modelIdsList.add(vehicleMode.modelName);
					}

					if (!TextUtils.isEmpty(vehicleMode.seriesId)) {
						seriesIds.add(vehicleMode.seriesId + "");
						seriesIdsList.add(vehicleMode.seriesName);
					}
				}
				intent = new Intent();
				try {
					// Text "10~20W" gives minBudget "10". Empty text gives an empty string,
					// because splitting "" yields one empty piece.
					intent.putExtra("minBudget", (budgetText.getText()
							.toString().split("~")[0]));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The W suffix is stripped, so "10~20W" gives "20". Text without "~" throws an
				// index error that is caught, and no maxBudget extra is added.
				if (!TextUtils.isEmpty(budgetText.getText().toString())) {
					try {
						intent.putExtra("maxBudget", budgetText.getText()
								.toString().split("~")[1].split("W")[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				intent.putStringArrayListExtra("vehicleModel",
						(ArrayList<String>) modelIds);
				intent.putStringArrayListExtra("vehicleSeries",
						(ArrayList<String>) seriesIds);
				intent.putStringArrayListExtra("vehicleBrand",
						(ArrayList<String>) brandIds);
				// Sends the list the adapter holds, under the key loadIntentExtras reads.
				intent.putExtra("vehicleModeListBeanList", adapter.getVehicleModes());
				setResult(955, intent);
				ToastUtil2.show(CustomerIntentionActivity.this,
						getString(R.string.save_customerintention_success));
				this.finish();
			} else {
				this.requestSavePreference();
			}

			break;

		case R.id.customer_budget:
			// The dialog starts from the current budget text, and its selected text replaces that
			// text as is.
			RangeDialog rangeDialog = new RangeDialog(CustomerIntentionActivity.this,budgetText.getText().toString());
			rangeDialog.show();
			rangeDialog.setCallback(new TextSelectCallback() {

				@Override
				public void onTextSelected(String selectedText) {
					budgetText.setText(selectedText);

				}
			});

			break;
		case R.id.customer_budget_car:
			// Passes this class as targetActivityClass together with type 1; onNewIntent accepts a
			// vehicleModeList extra.
			intent = new Intent(this, SelectFullBrandActivity.class);
			intent.putExtra("targetActivityClass", getClass());
			intent.putExtra("type", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void requestSavePreference() {
		Integer tag = 1015;
		SaveMemberPreferenceRequest request = new SaveMemberPreferenceRequest();

		try {
			// maxBudget is parsed before minBudget. Text that is empty or no "min~maxW" range
			// sends the request without a budget.
			request.maxBudget = Integer.parseInt(budgetText.getText()
					.toString().split("~")[1].split("W")[0]);
			request.minBudget = Integer.parseInt(budgetText.getText()
					.toString().split("~")[0]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// An entry may carry more than one id, and each non-empty brand, series or model id goes
		// into its own list.
		List<String> models = new ArrayList<String>();
		List<String> seriess = new ArrayList<String>();
		List<String> brands = new ArrayList<String>();

		for (VehicleModeListBean vehicleMode : vehicleModes) {
			if (!StringUtil.isEmpty(vehicleMode.brandId)) {
				brands.add("" + vehicleMode.brandId);
			}
			if (!StringUtil.isEmpty(vehicleMode.seriesId)) {
				seriess.add(vehicleMode.seriesId);
			}
			if (!StringUtil.isEmpty(vehicleMode.id)) {
				models.add(vehicleMode.id);
			}
		}
		request.vehicleModel = models;
		request.memberId = memberId;
		// The id and opType come from the last load: a null id and opType 1 when nothing was
		// stored.
		request.id = preferenceId;
		request.vehicleSeries = seriess;
		request.vehicleBrand = brands;
		request.opType = opType;

		go(tag, new Pair(tag, request), true,
				R.string.saving, false, false);

	}

	/**
	 * Works directly on the activity's vehicleModes field instead of keeping a list of its own;
	 * each row shows a label and a delete button.
	 */
	public class VehicleModeAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private TextView carNameView;
		private TextView deleteButton;

		public VehicleModeAdapter(Context context,
				List<VehicleModeListBean> vehicleModes) {
			this.context = context;
			// Replaces the activity's list with a new one holding the passed entries.
			CustomerIntentionActivity.this.vehicleModes = new ArrayList<VehicleModeListBean>();
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (vehicleModes != null) {
				CustomerIntentionActivity.this.vehicleModes
						.addAll(vehicleModes);
			}
		}

		public ArrayList<VehicleModeListBean> getVehicleModes() {
			return CustomerIntentionActivity.this.vehicleModes;
		}

		public void addVehicleMode(VehicleModeListBean vehicleModeListBean) {
			if (CustomerIntentionActivity.this.vehicleModes == null) {
				CustomerIntentionActivity.this.vehicleModes = new ArrayList<VehicleModeListBean>();
			}
			CustomerIntentionActivity.this.vehicleModes
					.add(vehicleModeListBean);
			notifyDataSetChanged();
		}

		/**
		 * Returns 0 when the list is null; used for the count label.
		 */
		public int getVehicleModeCount() {
			return CustomerIntentionActivity.this.vehicleModes != null ? CustomerIntentionActivity.this.vehicleModes
					.size() : 0;
		}

		@Override
		public int getCount() {
			return CustomerIntentionActivity.this.vehicleModes.size() > 0 ? CustomerIntentionActivity.this.vehicleModes
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is empty.
			return CustomerIntentionActivity.this.vehicleModes.size() > 0 ? CustomerIntentionActivity.this.vehicleModes
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so carNameView and
			// deleteButton refer only to the most recently built row.
			View view = inflater.inflate(
					R.layout.perference_level_item_layout, null);

			carNameView = (TextView) view.findViewById(R.id.car_id);
			deleteButton = (TextView) view.findViewById(R.id.del_item);

			// The label is brandName plus a space, then seriesName, then modelName, with empty
			// parts skipped; an entry holding only modelName "M " shows "M ".
			StringBuilder sb = new StringBuilder();
			if (TextUtils
					.isEmpty(CustomerIntentionActivity.this.vehicleModes.get(
							position).brandName)) {
			} else {
				sb.append(CustomerIntentionActivity.this.vehicleModes.get(
						position).brandName);
				sb.append(" ");
			}

			if (TextUtils
					.isEmpty(CustomerIntentionActivity.this.vehicleModes.get(
							position).seriesName)) {
			} else {
				sb.append(CustomerIntentionActivity.this.vehicleModes.get(
						position).seriesName);
			}

			if (TextUtils.isEmpty(CustomerIntentionActivity.this.vehicleModes
					.get(position).modelName)) {

			} else {
				sb.append(CustomerIntentionActivity.this.vehicleModes.get(
						position).modelName);

			}

			carNameView.setText(sb.toString());

			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// position is the one captured when this row was built; after the removal, the
					// count label and the list are refreshed.
					CustomerIntentionActivity.this.vehicleModes.remove(position);
					budgetCarText
							.setText(adapter.getVehicleModeCount()
									+ getString(R.string.customerintention_zhong));
					notifyDataSetChanged();
				}
			});
			return view;
		}

		public void setVehicleModes(List<VehicleModeListBean> vehicleModes) {
			// Clears and refills the same list object, so the activity field keeps pointing at the
			// current data.
			CustomerIntentionActivity.this.vehicleModes.clear();
			CustomerIntentionActivity.this.vehicleModes.addAll(vehicleModes);
			notifyDataSetChanged();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null
				&& intent.getSerializableExtra("vehicleModeList") != null) {
			// At most five entries are allowed: a sixth is refused with a toast and the list stays
			// unchanged.
			if (adapter.getCount() >= 5) {
				ToastUtil2.show(CustomerIntentionActivity.this,
						getString(R.string.customerintention_surpass));
			} else {
				VehicleModeListBean vehicleModeListBean;
				vehicleModeListBean = (VehicleModeListBean) intent
						.getSerializableExtra("vehicleModeList");
				if (vehicleModeListBean != null) {
					// Rebuilt from the current list so the checks reflect rows deleted since the
					// last addition.
					brandIds.clear();
					seriesIds.clear();
					modelIds.clear();

					for (VehicleModeListBean vehicleMode : vehicleModes) {
						if (!StringUtil.isEmpty(vehicleMode.brandId)) {
							brandIds.add("" + vehicleMode.brandId);
						}
						if (!StringUtil.isEmpty(vehicleMode.seriesId)) {
							seriesIds.add(vehicleMode.seriesId);
						}
						if (!StringUtil.isEmpty(vehicleMode.id)) {
							modelIds.add(vehicleMode.id);
						}
					}

					// A model id is checked only against model ids; without one, a series id is
					// checked against series ids. Example: with series 7 already listed, an
					// incoming entry with no model id and series 7 is refused.
					if (!StringUtil.isEmpty(vehicleModeListBean.id)) {
						if (modelIds.contains(vehicleModeListBean.id)) {
							ToastUtil2.show(
									CustomerIntentionActivity.this,
									getString(R.string.customerintention_exist));
							return;
						} else {
							modelIds.add(vehicleModeListBean.id + "");
						}
					} else if (!StringUtil.isEmpty(vehicleModeListBean.seriesId)) {
						if (seriesIds.contains(vehicleModeListBean.seriesId)) {
							ToastUtil2.show(
									CustomerIntentionActivity.this,
									getString(R.string.customerintention_series));
							return;
						} else {
							seriesIds.add(vehicleModeListBean.seriesId + "");
						}
					}
					// Brand duplicates are checked only when the type extra equals 0x21B; -1 is
					// the default when the extra is absent.
					int type = intent.getIntExtra("type", -1);
					if (type == 0x21B) {
						if (brandIds.contains(vehicleModeListBean.brandId)) {
							ToastUtil2.show(CustomerIntentionActivity.this,
									getString(R.string.customerintention_brand));
							return;
						} else {
							brandIds.add(vehicleModeListBean.brandId + "");
						}
					}

					adapter.addVehicleMode(vehicleModeListBean);
				}

				// Also runs when the extra held no entry, so the label always matches the list
				// size.
				budgetCarText.setText(adapter.getVehicleModeCount()
						+ getString(R.string.customerintention_zhong));
			}
		}
	}
}

/*
 * Bottom-anchored filter dialog for a dealer list. The user picks a credit level, a follow,
 * transaction and verification status, and a date range for each of those three statuses, and the
 * dialog hands all of them to a VehicleSubmitCallback. Credit level tags are not known up front:
 * initViews fires a request through App with switch id 1406, and onSuccess fills two parallel
 * lists and only then builds the level tags. Tag listeners write the current choice into shared
 * fields and date pickers write into the date TextViews; submitFilter reads both back when the
 * query button is pressed. The reset action puts every choice and date back to its starting value.
 */
package com.norsalor.manage.car.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.App;
import com.app.callback.CompleteCallback;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.norsalor.credit.detail.http.rank.CreditRankGetBean;
import com.norsalor.credit.detail.http.rank.CreditRankGetRequest;
import com.norsalor.credit.detail.http.rank.CreditRankGetResolver;
import com.norsalor.manage.car.callback.VehicleSubmitCallback;
import com.norsalor.manage.car.adapter.GenericTagAdapter;
import com.norsalor.manage.car.util.FormatUtil;
import com.norsalor.views.DateChooseDialog;
import com.framework.controller.IResponseListener;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DealerFilterDialog extends Dialog implements View.OnClickListener,IResponseListener{
	private ScreenTagLayout screenTagLayout;
	private ScreenTagLayout followTagLayout ;
	private TextView followTimeView;
	private TextView endTimeView ;
	private Button queryButton;
	private Context context;
	private ImageView leftButton;
	private TextView resetText;
	private VehicleSubmitCallback callback;
	/**
	 * Filled from the stored "userId" preference in requestCreditRank and sent in the credit rank
	 * request; it stays 0 if that value cannot be read or parsed.
	 */
	private long userId;
	
	/**
	 * Parallel lists built in onSuccess: tag position i shows creditLevelNames[i] and maps to
	 * creditLevels[i], with position 0 always the fixed 未授信 entry mapped to level 1.
	 */
	private ArrayList<String> creditLevelNames;
	private ArrayList<Integer> creditLevels;

	//交易状态
	private ScreenTagLayout recordTagLayout;
	private TextView transactionStartView;
	private TextView transactionEndView;
	//核实状态
	private ScreenTagLayout verifyTagLayout;
	private TextView verifyStartView;
	private TextView verifyEndView;

	/**
	 * Reassigned by every setup method, so it refers to whichever tag adapter was built last;
	 * resetFilter calls notifyDataSetChanged on that adapter.
	 */
	private GenericTagAdapter adapter;

	/**
	 * Shared label buffer: setupFollowTags, setupRecordTags and setupVerifyTags each clear and
	 * refill it before creating their adapter.
	 */
	List<String> followLabels = new ArrayList<>();
	/**
	 * Holds the positions selected in screenTagLayout; submitFilter turns them into level values
	 * through creditLevels, and resetFilter sets it to null.
	 */
	private List<Integer> selectedFollowTypes = new ArrayList<Integer>();
	//跟进状态
	private Integer followType = 0;
	//交易状态
	private Integer recordType = 0;
	//核实状态
	private Integer verifyType = 0;

	public DealerFilterDialog(Context context) {
		super(context, R.style.full_width_dialog_at_screen_bottom);
		// Context is kept for the adapters, toasts, date pickers and the Activity check done
		// before dismissing.
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribution_screen);
		// 设为全屏
		setFullScreen();
		
		initViews();
		
		// Runs after initViews, which assigns every view this registers a listener on; in the
		// other order these calls would hit null fields.
		bindListeners();
	}
	protected void setFullScreen() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度填充满屏幕

		lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 设置高度填充满屏幕
	}
	private void initViews(){
		screenTagLayout = (ScreenTagLayout) findViewById(R.id.fl_screenTag);
		followTagLayout= (ScreenTagLayout) findViewById(R.id.ft_follow_tag);
		followTimeView= (TextView) findViewById(R.id.follow_time);
		endTimeView= (TextView) findViewById(R.id.tv_end);

		queryButton = (Button) findViewById(R.id.bt_query);
		leftButton = (ImageView) findViewById(R.id.scree_left_btn);
		resetText = (TextView) findViewById(R.id.scree_right_text);
		//交易状态
		recordTagLayout= (ScreenTagLayout) findViewById(R.id.tag_record);
		transactionStartView= (TextView) findViewById(R.id.transaction_timeStart);
		transactionEndView= (TextView) findViewById(R.id.transaction_timeEnd);
		//核实状态
		verifyTagLayout= (ScreenTagLayout) findViewById(R.id.tag_verify);
		verifyStartView= (TextView) findViewById(R.id.verify__timeStart);
		verifyEndView= (TextView) findViewById(R.id.verify__timeEnd);
		// Sent before the other tags are built; the level tags only appear later, when onSuccess
		// handles the reply.
		requestCreditRank();
		//添加跟进状态数据
		setupFollowTags();
		//添加交易状态
		setupRecordTags();
		//添加核实状态
		setupVerifyTags();
		// Fills all six date fields so that a query made without picking dates still sends a
		// range.
		initDefaultDates();
	}
	private void bindListeners(){
		leftButton.setOnClickListener(this);
		resetText.setOnClickListener(this);
		followTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		//交易状态
		transactionStartView.setOnClickListener(this);
		transactionEndView.setOnClickListener(this);
		//核实状态
		verifyStartView.setOnClickListener(this);
		verifyEndView.setOnClickListener(this);
	}
	private void requestCreditRank() {
		Integer swtichId = 1406;
		CreditRankGetRequest request = new CreditRankGetRequest();
		try {
			// The preference is cast to String and parsed; if the cast or parse fails, the
			// exception is logged and userId keeps its previous value, which is 0 on first use.
			userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(context,"userId",0 ));
		} catch (Exception e) {

			e.printStackTrace();
		}
		request.userId = userId;
		Pair pair = new Pair(swtichId, request);
		sendRequest(pair);
	}
	/**
	 * 发送网络请求
	 */
	private void sendRequest(Pair pair) {
		int swtichId = 1406;
		// This dialog is passed as the listener, so the reply arrives in onSuccess or onError.
		App.getInstance().sendRequest(swtichId, pair, this, false, false);
	}
	private void setupLevelTags() {

		// Only called from onSuccess, once creditLevelNames exists.
		adapter = new GenericTagAdapter<String>(context,creditLevelNames);

		screenTagLayout.setSelectionMode(1);

		screenTagLayout.setAdapter(adapter);

		adapter.setItems(creditLevelNames);

		screenTagLayout.setFilterCallback(new CompleteCallback() {
			@Override
			public void onComplete() {
			}
		});

		screenTagLayout.setOnSelectionChangedListener(new ScreenTagLayout.OnSelectionChangedListener() {
			
			@Override
			public void onSelectionChanged(ScreenTagLayout fl, List<Integer> selectedPosSet) {
				// Keeps the raw positions; the mapping to credit level values happens in
				// submitFilter.
				selectedFollowTypes = selectedPosSet;
			}
		});

	}
	private void setupFollowTags() {
		followLabels.clear();
		followLabels.add("已跟进");
		followLabels.add("未跟进");
		adapter = new GenericTagAdapter<String>(context,followLabels);

		followTagLayout.setSelectionMode(1);

		followTagLayout.setAdapter(adapter);

		adapter.setItems(followLabels);

		followTagLayout.setFilterCallback(new CompleteCallback() {
			@Override
			public void onComplete() {
			}
		});

		followTagLayout.setOnSelectionChangedListener(new ScreenTagLayout.OnSelectionChangedListener() {

			@Override
			public void onSelectionChanged(ScreenTagLayout fl, List<Integer> selectedPosSet) {
				// Turns the first selected position into a one-based code: 已跟进 at position 0 gives
				// 1 and 未跟进 gives 2, while 0 stays the no-choice value set initially and by
				// resetFilter.
				followType = selectedPosSet.get(0) +1;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scree_left_btn:
			// Dismisses only when the context is an Activity that is not finishing; with any other
			// context the dialog stays open.
			if(context != null && context instanceof Activity){
				Activity activity = (Activity)context;
				if(!activity.isFinishing()){
					dismiss();
				}
			}
			break;
		case R.id.scree_right_text:
			//友盟统计
			MobclickAgent.onEvent(context, "FX_DEALERS_FILTER_RESET");
			resetFilter();
			break;
		case R.id.follow_time:
			showDatePicker(followTimeView);
			break;
		case R.id.tv_end:
			showDatePicker(endTimeView);
			break;
		//交易状态
		case R.id.transaction_timeStart:
			showDatePicker(transactionStartView);
			break;
		case R.id.transaction_timeEnd:
			showDatePicker(transactionEndView);
			break;
		//核实状态
		case R.id.verify__timeStart:
			showDatePicker(verifyStartView);
			break;
		case R.id.verify__timeEnd:
			showDatePicker(verifyEndView);
			break;
		case R.id.bt_query:
			//友盟统计
			MobclickAgent.onEvent(context, "FX_DEALERS_FILTER_QUERY");
			//提交数据
			submitFilter();
			break;
		default:

			break;
		}
	}
	/**
	 * 重置筛选条件
	 */
	private void resetFilter() {
		// Null means no credit level filter, so submitFilter then sends a null list.
		selectedFollowTypes = null;
		//跟进状态
		followType = 0;
		//交易状态
		recordType = 0;
		//核实状态
		verifyType = 0;

		screenTagLayout.clearSelection(true);
		followTagLayout.clearSelection(true);
		recordTagLayout.clearSelection(true);
		verifyTagLayout.clearSelection(true);
		// Dates go back to the same defaults that were set on creation.
		initDefaultDates();

		adapter.notifyDataSetChanged();
		
	}

	/**
	 * 更新选择时间
	 * @param tv
	 */
	private void showDatePicker(final TextView tv) {
		DateChooseDialog dia = new DateChooseDialog(context, new DateChooseDialog.OnDateSetListener() {

			@Override
			public void onDateSet(int year, int month, int day) {
				// The month is shifted up by one and no part is zero-padded, so year Y, month 2,
				// day 5 shows as Y-3-5.
				tv.setText(year + "-" + (month + 1) + "-" + day);
			}


		},  context.getResources().getString(R.string.date_choose_text), context.getString(R.string.confirm_text), context.getResources().getString(R.string.cancel_text));

		dia.show();
	}
	private void initDefaultDates(){
		//跟进状态
		String startDate = FormatUtil.shiftDate(FormatUtil.currentDate(), -1, 2, "yyyy-MM-dd");
		String endDate = FormatUtil.currentDate();
		followTimeView.setText(startDate);
		endTimeView.setText(endDate);
		//交易状态
		transactionStartView.setText(startDate);
		transactionEndView.setText(endDate);
		//核实状态
		verifyStartView.setText(startDate);
		verifyEndView.setText(endDate);
	}
	private void setupRecordTags() {
		followLabels.clear();
		followLabels.add("已交易");
		followLabels.add("未交易");
		adapter = new GenericTagAdapter<String>(context,followLabels);

		recordTagLayout.setSelectionMode(1);

		recordTagLayout.setAdapter(adapter);

		adapter.setItems(followLabels);

		recordTagLayout.setOnSelectionChangedListener(new ScreenTagLayout.OnSelectionChangedListener() {

			@Override
			public void onSelectionChanged(ScreenTagLayout fl, List<Integer> selectedPosSet) {
				// Same mapping as the follow tags: 已交易 gives 1 and 未交易 gives 2.
				recordType = selectedPosSet.get(0) +1;
			}
		});
	}
	private void setupVerifyTags() {
		followLabels.clear();
		followLabels.add("已核实");
		followLabels.add("未核实");
		adapter = new GenericTagAdapter<String>(context,followLabels);

		verifyTagLayout.setSelectionMode(1);

		verifyTagLayout.setAdapter(adapter);

		adapter.setItems(followLabels);

		verifyTagLayout.setOnSelectionChangedListener(new ScreenTagLayout.OnSelectionChangedListener() {

			@Override
			public void onSelectionChanged(ScreenTagLayout fl, List<Integer> selectedPosSet) {
				// 已核实 gives 1 and 未核实 gives 2; 0 means no verification filter.
				verifyType = selectedPosSet.get(0) +1;
			}
		});
	}
	@Override
	public void onSuccess(Response response) {
		CreditRankGetResolver res = (CreditRankGetResolver)response.getData();

		// A status above 0 counts as success. A successful but empty list builds no level tags,
		// and any other status shows the server's msg.
		if(res.status > 0){
			if(res.re == null || res.re.isEmpty()){

			}else {
				creditLevelNames = new ArrayList<String>();
				creditLevels = new ArrayList<Integer>();

				// Fixed first entry, so the server's levels start at tag position 1.
				creditLevelNames.add("未授信");
				creditLevels.add(1);
				for(CreditRankGetBean creditRankGetBean:res.re ){
					creditLevelNames.add(creditRankGetBean.creditLevelName);
					creditLevels.add(creditRankGetBean.creditLevel);
				}
				setupLevelTags();
			}
		} else {
			ToastUtil2.show(context,res.msg);
		}
	}

	@Override
	public void onError(Response response) {
		ToastUtil2.show(context,"网络异常，请检查网络");
	}

	@Override
	public void onProcess() {

	}

	@Override
	public boolean isValidate() {
		return true;
	}
	private void submitFilter(){
		ArrayList<Integer> selCreditLevels = null;
		if(selectedFollowTypes != null && selectedFollowTypes.size() > 0 ){
			selCreditLevels  = new ArrayList<Integer>( );
			for(Integer l : selectedFollowTypes){
				// Each selected position indexes creditLevels; for example, with server levels 3
				// and 5, positions [0, 2] become [1, 5].
				selCreditLevels .add(creditLevels .get(l));
			}
		}
		// Dates are sent as the displayed text, either the yyyy-MM-dd defaults or the unpadded
		// picker form.
		String followStartDate = followTimeView.getText().toString();
		String followEndDate = endTimeView.getText().toString();
		//交易状态
		String recordStartDate = transactionStartView.getText().toString();
		String recordEndDate = transactionEndView.getText().toString();
		//核实状态
		String verifyStartDate= verifyStartView.getText().toString();
		String verifyEndDate = verifyEndView.getText().toString();

		// The callback is optional; without one the dialog still closes.
		if(callback != null){
			callback.onSubmit(selCreditLevels,followType,followStartDate,followEndDate,
					recordType,recordStartDate,recordEndDate,
					verifyType,verifyStartDate,verifyEndDate);
		}
		if(context != null && context instanceof Activity){
			Activity activity = (Activity)context;
			if(!activity.isFinishing()){
				dismiss();
			}
		}
	}

	public void setCallback(VehicleSubmitCallback callback) {
		this.callback = callback;
	}
}

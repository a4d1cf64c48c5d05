/*
 * Lets the user pick one defeat reason from a list fetched from the server, then forwards the
 * choice to the screen named by the targetClass extra. loadReasons reads the incoming extras and
 * sends request 1028. onSuccess either fills the adapter or shows an empty or reload state, and
 * the OK bar stays visible only when reasons are listed. Tapping a row marks it through
 * DefeatReasonAdapter, and OK reuses the incoming intent so its other extras travel on with the
 * chosen reason.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.adapter.DefeatReasonAdapter;
import com.app.bean.request.DictionaryRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择战败原因
 */
public class CustomerDefeatReasonActivity extends BaseFragmentActivity
		implements OnClickListener {

	private ListView reasonListView;
	private DefeatReasonAdapter reasonAdapter;
	/**
	 * Empty list given to the adapter at construction; the fetched reasons are passed in later
	 * through setReasons.
	 */
	private List<DictionaryResolver.DictionaryResultBean> reasonItems = new ArrayList<DictionaryResolver.DictionaryResultBean>();
	private List<DictionaryResolver.DictionaryResultBean> reasonResult;
	private Button okButton;
	private String levelCode;
	private RelativeLayout okLayout;

	private String defeatReasonCode;
	private String level;
	private String customerState;
	/**
	 * Screen opened on OK, read from the "targetClass" extra.
	 */
	private Class targetClass;

	protected String getTitleText() {
		return getString(R.string.custemerfailreason_title);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_custemer_fail_reason;
	}

	@Override
	public void onCreateContent(Bundle s) {
		initTitle(getTitleText());
		initViews();
		bindListeners();
		loadReasons();

	}

	/**
	 * The extras are re-read on every call, including a reload from the empty state. The
	 * dictionary type "reason" and typeStatus 177 are sent as given.
	 */
	private void loadReasons() {
		levelCode = getIntent().getStringExtra("levelcode");
		defeatReasonCode = getIntent().getStringExtra(
				"defeatReasonCode");
		level = getIntent().getStringExtra("level");
		customerState = getIntent().getStringExtra("customerState");
		targetClass = (Class) getIntent().getSerializableExtra("targetClass");

		Integer cdrId = 1028;
		DictionaryRequest fr = new DictionaryRequest();
		fr.type = "reason";
		fr.typeStatus = 177;
		go(cdrId, new Pair(cdrId, fr), true,
				R.string.saving, false, false);

	}

	@Override
	public void onSuccess(Response resp) {
		super.onSuccess(resp);
		// The OK bar is shown first and hidden again in each empty or failure branch below.
		if (null!=noDataLayout) {
			noDataLayout.setVisibility(View.GONE);
		}
		okLayout.setVisibility(View.VISIBLE);

		Integer resultId = Integer.parseInt(resp.getRequestCode().toString());
		switch (resultId) {
		// 战败原因列表
		case 1028:
			DictionaryResolver dictionaryResolver = (DictionaryResolver) resp.getResult();
			// Only status 1001 counts as success here; any other status shows the reload state
			// with the server's message.
			if (dictionaryResolver.status == 1001) {
				reasonResult = dictionaryResolver.re;

				if (null!=reasonResult) {
					// An empty list shows a non-clickable no-data view, while a missing list shows
					// the tap-to-reload view.
					if (reasonResult.size() > 0) {
						reasonAdapter.setReasons(reasonResult);
						reasonListView.setAdapter(reasonAdapter);
					} else {
						if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText) {
							noDataLayout.setVisibility(View.VISIBLE);
							noDataImage
									.setBackgroundResource(R.drawable.no_data_icon);
							noDataText
									.setText(R.string.no_data_defeatreason_msg);
							noDataLayout.setClickable(false);
							okLayout.setVisibility(View.GONE);
						}
					}
				} else {
					if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.reload);
						noDataText.setText(R.string.no_data_reload);
						noDataLayout.setClickable(true);
						okLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataLayout.setClickable(true);
					okLayout.setVisibility(View.GONE);
				}
				ToastUtil2.show(CustomerDefeatReasonActivity.this,
						dictionaryResolver.msg);
			}
			break;

		}

	}

	@Override
	public void onError(Response resp) {
		super.onError(resp);
		// Any request error leaves only the reload view, with the OK bar hidden.
		if (null!=noDataLayout&&null!=noDataImage&&null!=noDataText) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataLayout.setClickable(true);
			okLayout.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {

		if (null!=noDataLayout) {
			noDataLayout.setOnClickListener(this);
		 }
		okButton.setOnClickListener(this);

		if (reasonListView != null) {
			reasonListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (reasonAdapter != null) {
						reasonAdapter.selectReason(view, position);
					}
				}
			});
		}
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.okButton);
		reasonListView = (ListView) findViewById(R.id.defeat_reason_list);
		okLayout = (RelativeLayout) findViewById(R.id.rl_ok_bt);
		okLayout.setVisibility(View.GONE);
		// The adapter's preselected reason is the DictionaryResultBean passed under the
		// defeatReasonCode extra.
		reasonAdapter = new DefeatReasonAdapter(CustomerDefeatReasonActivity.this, reasonItems,
				(DictionaryResolver.DictionaryResultBean)getIntent().getSerializableExtra("defeatReasonCode"));

	}

	@Override
	public void onClick(View v) {
		// The incoming intent is reused, so every extra it carried, not only those set below,
		// reaches targetClass.
		Intent intent = getIntent();
		switch (v.getId()) {
		case R.id.okButton:
			// 设置战败原因
			if ( null!=reasonAdapter.getSelectedReason()) {
				intent.setClass(CustomerDefeatReasonActivity.this,
						targetClass);
				// CLEAR_TOP brings back an instance of targetClass already in the back stack and
				// closes the screens above it; finish() then closes this one as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("levelcode", levelCode);
				intent.putExtra("level", level);
				intent.putExtra("customerState", customerState);
				// The selected reason replaces the defeatReasonCode extra this screen was opened
				// with.
				intent.putExtra("defeatReasonCode",
						reasonAdapter.getSelectedReason());
				startActivity(intent);
				finish();

			} else {
				ToastUtil2.show(
						CustomerDefeatReasonActivity.this,
						getString(R.string.custemerfailreason_select));
			}

			break;
		// 重新加载战败原因
		case R.id.no_data:
			if (null!= noDataLayout) {
				noDataLayout.setVisibility(View.GONE);
			}
			loadReasons();
			break;
		}
	}
}

/*
 * Lets the user pick either a body color or an interior color and returns the choice to the
 * caller. The intent extra colorType decides the branch throughout: 528 requests body colors under
 * tag 1055 into a BodyColorAdapter, 527 requests interior colors under tag 1056 into an
 * InteriorColorAdapter, and any other value sets up neither. onSuccess feeds the fetched list into
 * the adapter that setupList created, or shows the no-data layout. After a failed load that layout
 * becomes a tap-to-retry button. Tapping a row puts the chosen item's fields into a result intent
 * and finishes.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.adapter.BodyColorAdapter;
import com.app.adapter.InteriorColorAdapter;
import com.app.bean.request.OnBodyColorRequest;
import com.app.bean.request.OnInteriorColorRequest;
import com.app.bean.resolver.OnBodyColorResolver;
import com.app.bean.resolver.OnInteriorColorResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class OnBodyColorActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ListView listView;
	/** 车身颜色list */
	private List<OnBodyColorResolver.OnBodyColorBean> bodyColorList;
	private List<OnInteriorColorResolver.OnInteriorColorBean> interiorColorList;
	/** 车身颜色适配器 */
	private BodyColorAdapter bodyColorAdapter;
	private InteriorColorAdapter interiorColorAdapter;
	/** 颜色类型 */
	private int colorType;
	/**
	 * Empty lists handed to the adapters at construction; fetched colors reach the adapters
	 * through addColors.
	 */
	private List<OnBodyColorResolver.OnBodyColorBean> bodyColors = new ArrayList<OnBodyColorResolver.OnBodyColorBean>();
	private List<OnInteriorColorResolver.OnInteriorColorBean> interiorColors = new ArrayList<OnInteriorColorResolver.OnInteriorColorBean>();

	@Override
	public int getContentViewID() {
		return R.layout.activity_custemer_add_chooselevel;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		// colorType must be read first because both initViews and setupList branch on it.
		readColorType();
		initViews();
		setupList();
	}

	private void readColorType() {
		colorType = getIntent().getIntExtra("colorType", -1);
	}

	private void requestBodyColors() {
		// The same value serves as request id and Pair tag, and onSuccess switches on it to tell
		// the two responses apart.
		Integer requestType = 1055;
		OnBodyColorRequest request = new OnBodyColorRequest();
		request.dataTypeId = 17;
		go(requestType, new Pair(requestType, request), true,
				R.string.loading, false, false);
	}

	private void requestInteriorColors() {
		Integer requestType = 1056;
		OnInteriorColorRequest request = new OnInteriorColorRequest();
		go(requestType, new Pair(requestType, request), true,
				R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// The tag comes back as an object and is parsed from its text; a tag other than 1055 or
		// 1056 falls through the switch untouched.
		int tag = Integer.parseInt(response.getTag().toString());

		switch (tag) {
		// 销售流程车身颜色
		case 1055: {
			OnBodyColorResolver reslover = (OnBodyColorResolver) response.getData();
			// Only status 1001 counts as success; any other status shows the reload state and
			// toasts the server message.
			if (reslover.status == 1001) {

				bodyColorList = reslover.re;
				// A null or empty list shows the no-data icon and leaves the layout unclickable,
				// so tapping it does not reload.
				if (bodyColorList != null && bodyColorList.size() > 0) {
					// bodyColorAdapter exists only when setupList ran with colorType 528.
					bodyColorAdapter.addColors(bodyColorList);
				} else {
					if (noDataLayout != null && noDataImage != null && noDataText != null) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.no_data_icon);
						noDataText.setText(R.string.onbodycolor_nodata);
						noDataLayout.setClickable(false);
					}
				}
			} else {
				if (noDataLayout != null && noDataImage != null && noDataText != null) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					// Clickable here so a tap reaches onClick, which repeats the request.
					noDataLayout.setClickable(true);
				}
				ToastUtil2.show(this, reslover.msg);
			}
			break;
		}
		case 1056: {
			OnInteriorColorResolver reslover = (OnInteriorColorResolver) response.getData();
			// Mirrors the body-color case for interior colors, with its own empty-state text and
			// interiorColorAdapter.
			if (reslover.status == 1001) {

				interiorColorList = reslover.re;
				if (interiorColorList != null && interiorColorList.size() > 0) {
					interiorColorAdapter.addColors(interiorColorList);
				} else {
					if (noDataLayout != null && noDataImage != null && noDataText != null) {
						noDataLayout.setVisibility(View.VISIBLE);
						noDataImage.setBackgroundResource(R.drawable.no_data_icon);
						noDataText.setText(R.string.no_interiormcolor_nodata);
						noDataLayout.setClickable(false);
					}
				}
			} else {
				if (noDataLayout != null && noDataImage != null && noDataText != null) {
					noDataLayout.setVisibility(View.VISIBLE);
					noDataImage.setBackgroundResource(R.drawable.reload);
					noDataText.setText(R.string.no_data_reload);
					noDataLayout.setClickable(true);
				}
				ToastUtil2.show(this, reslover.msg);
			}
			break;
		}
		}

	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.no_data:
			if (noDataLayout != null) {
				// Hidden before retrying; onSuccess or onError shows it again if this attempt also
				// yields nothing.
				noDataLayout.setVisibility(View.GONE);
			}
			if (colorType == 528) {
				requestBodyColors();
			} else if (colorType == 527) {
				requestInteriorColors();
			}

			break;
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.level_list);
		if (colorType == 528) {
			setTitleBarText(getString(R.string.body_color));
			requestBodyColors();
		} else if (colorType == 527) {
			setTitleBarText(getString(R.string.order_interior_color));
			requestInteriorColors();
		}
	}

	private void setupList() {
		// Attached once here; setClickable in the response handlers decides whether taps reach
		// onClick.
		if (noDataLayout != null) {
			noDataLayout.setOnClickListener(this);
		}
		if (colorType == 528) {
			// The caller's dataValue extra, null when absent, is handed to the adapter.
			bodyColorAdapter = new BodyColorAdapter(this, bodyColors, getIntent().getStringExtra(
					"dataValue"));
			listView.setAdapter(bodyColorAdapter);
		} else if (colorType == 527) {
			interiorColorAdapter = new InteriorColorAdapter(this, interiorColors, getIntent()
					.getStringExtra("dataValue"));
			listView.setAdapter(interiorColorAdapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				if (colorType == 528) {
					// The row's bean comes from the adapter at the clicked position; body colors
					// return dataId and dataValue with result code 982, interior colors return
					// dictCode and dictName with 984.
					OnBodyColorResolver.OnBodyColorBean onBodyColor = (OnBodyColorResolver.OnBodyColorBean) parent
							.getAdapter().getItem(position);
					intent.putExtra("dataId", onBodyColor.dataId);
					intent.putExtra("dataValue", onBodyColor.dataValue);
					setResult(982, intent);
				} else if (colorType == 527) {
					OnInteriorColorResolver.OnInteriorColorBean onInteriorColor = (OnInteriorColorResolver.OnInteriorColorBean) parent
							.getAdapter().getItem(position);
					intent.putExtra("dictCode", onInteriorColor.dictCode);
					intent.putExtra("dictName", onInteriorColor.dictName);
					setResult(984, intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onError(Response response) {
		// Any failed request, body or interior, shows the reload state so the user can retry by
		// tapping it.
		super.onError(response);

		// 显示空页面
		if (noDataLayout != null && noDataImage != null && noDataText != null) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(R.drawable.reload);
			noDataText.setText(R.string.no_data_reload);
			noDataLayout.setClickable(true);
		}
	}
}

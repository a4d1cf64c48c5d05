/*
 * Shows one punch record's details together with its location on an AMap map. The record id
 * arrives as the "id" long extra, the detail request goes out from onCreateContent, and onSuccess
 * fills the text fields and places a marker. The MapView is created with the saved state in
 * initMap before the request, and each lifecycle callback is forwarded to it.
 */
package com.norsalor.punchsign.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.norsalor.punchsign.bean.RecordDetailBean;
import com.norsalor.punchsign.http.PunchSignDetailRequest;
import com.norsalor.punchsign.http.PunchSignDetailResolver;
import com.norsalor.punchsign.util.TimeUtil;
import com.norsalor.views.DistributeTitleLayout;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

/**
 * 打卡详情
 */
public class PunchSignDetailActivity extends BaseFragmentActivity {
	/**
	 * Holds -1 when the intent carries no "id" extra, and that value is sent in the request as is.
	 */
	public Long recordId;
	private TextView dateText;
	private TextView timeText;
	private TextView typeText;
	private TextView remarkText;
	private TextView addressText;
	private LinearLayout remarkLayout;
	private View dividerLine;

	private AMap map;
	private MapView mapView;

	@Override
	public int getContentViewID() {
		return R.layout.activity_punchsign_detail;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

		readRecordId();
		initViews(savedInstanceState);
		requestDetail();
	}

	private void readRecordId() {
		recordId = getIntent().getLongExtra("id", -1);
	}

	private void initViews(Bundle savedInstanceState) {
		DistributeTitleLayout title = (DistributeTitleLayout) this.findViewById(R.id.title);
		dateText = (TextView) this.findViewById(R.id.tv_date);
		timeText = (TextView) this.findViewById(R.id.tv_time);
		typeText = (TextView) this.findViewById(R.id.tv_type);
		remarkText = (TextView) this.findViewById(R.id.tv_remark);
		addressText = (TextView) this.findViewById(R.id.tv_address);
		remarkLayout = (LinearLayout) this.findViewById(R.id.ll_remark);
		dividerLine = this.findViewById(R.id.line);

		// The remark row and divider stay hidden until a record with a non-empty remark arrives.
		remarkLayout.setVisibility(View.GONE);
		dividerLine.setVisibility(View.GONE);

		bindTitleBack(title);

		this.initMap(savedInstanceState);
	}

	/**
	 * 标题返回
	 */
	private void bindTitleBack(DistributeTitleLayout _title) {
		_title.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PunchSignDetailActivity.this.finish();
			}
		});
	}

	private void requestDetail() {
		// onSuccess matches this tag to route the reply.
		int TAG_PUNCH_DETAIL = 1111;
		PunchSignDetailRequest bean = new PunchSignDetailRequest();
		try {
			bean.userId = Long.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(this, "userId", 0));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		bean.id = recordId;

		go(TAG_PUNCH_DETAIL, new Pair(
				TAG_PUNCH_DETAIL, bean), true, R.string.loading, false, false);
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		switch (Integer.parseInt(response.getTag().toString())) {
		case 1111:
			PunchSignDetailResolver punchSignResolver = (PunchSignDetailResolver) response
					.getData();
			// A positive status and a non-null record are both needed; otherwise the server's
			// message is toasted and the fields stay as they were.
			if (punchSignResolver.status > 0) {
				RecordDetailBean recordDetailBean = punchSignResolver.re;
				if (recordDetailBean != null)
					showRecord(recordDetailBean);
				else
					ToastUtil2.show(this, punchSignResolver.msg);
			} else
				ToastUtil2.show(this, punchSignResolver.msg);
			break;
		}
	}

	private void showRecord(RecordDetailBean bean) {
		// Each text field is set to an empty string when its value is empty, so a missing value
		// always shows as blank.
		if (!StringUtil.isEmpty(bean.recordDate))
			dateText.setText(bean.recordDate);
		else
			dateText.setText("");

		TimeUtil.toAmPm(bean.recordTime);
		if (!StringUtil.isEmpty(bean.recordTime))
			timeText.setText(bean.recordTime);
		else
			timeText.setText("");

		if (!StringUtil.isEmpty(bean.typeName))
			typeText.setText(bean.typeName);
		else
			typeText.setText("");

		if (!StringUtil.isEmpty(bean.remark)) {
			remarkText.setText(bean.remark);
			remarkLayout.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
		} else {
			remarkText.setText("");
			remarkLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
		}

		if (!StringUtil.isEmpty(bean.address))
			addressText.setText(bean.address);
		else
			addressText.setText("");

		// The marker is only placed when the map exists; any exception while placing it is printed
		// and the text details stay shown.
		if (map != null)
			try {
				showLocation(bean.lat, bean.lng);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// The saved state must reach the MapView's onCreate before getMap and the other map calls.
		mapView.onCreate(savedInstanceState);
		if (map == null) {
			map = mapView.getMap();
			UiSettings settings = map.getUiSettings();
			settings.setZoomControlsEnabled(false);// 隐藏放大缩小按钮
			settings.setLogoBottomMargin(-50);// 移除LOGO
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback is forwarded to the MapView so the map pauses, resumes, saves
		// state and releases along with the activity.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 显示地图位置
	 */
	private void showLocation(double lat, double lng) throws Exception {
		LatLng location;
		location = new LatLng(lat, lng);

		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker));
		
		MarkerOptions mo = new MarkerOptions();
		mo.icon(icon);
		mo.position(location);
		mo.draggable(true);
		// Each call adds a new marker, so showing a record twice leaves two markers.
		map.addMarker(mo); // 添加标记
		// The camera is centred on the point first and then zoomed to level 16, two separate
		// moves.
		map.moveCamera(CameraUpdateFactory.changeLatLng(location));
		map.moveCamera(CameraUpdateFactory.zoomTo(16));// 设置缩放级别,所设值越大显示地图范围越小
	}
}

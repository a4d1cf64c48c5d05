/*
 * Runs a two-step pick. onCreateContent reads the chosen ids and the caller type from the intent,
 * wires both lists and requests the activities. A tap on a free activity stores it in
 * currentActivity and requests its gifts. onSuccess then fills the gift list, or returns at once
 * when there are none, and a tap on a gift returns the pick. The two lists share one screen and
 * are swapped by visibility, with back stepping from the gifts to the activities. After a failed
 * activity request the no-data layout acts as a reload button.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.adapter.GiftMarketingAdapter;
import com.app.adapter.OfflineMarketingAdapter;
import com.app.bean.OnGiftMarketingBean;
import com.app.bean.request.OnMarketingRequest;
import com.app.bean.resolver.OnGiftResolver;
import com.app.bean.resolver.OnMarketingResolver;
import com.app.bean.resolver.OnMarketingResolver.OnMarketingBean;
import com.app.impl.BaseFragmentActivity;
import com.app.util.NumberUtil;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销活动选择: lists the store's offline marketing activities (1123), then the gifts of the
 * chosen one (1124). The pick goes back to the add (type 1) or edit (type 2) customer screen
 * through onNewIntent under "gift_key"; activities in "marketingId" are already chosen and
 * cannot be picked again.
 */
public class MarketingActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Request tags. onSuccess and onError tell the two replies apart by parsing the response tag
	 * as an int and matching it to these values.
	 */
	private static final int TAG_ACTIVITIES = 1123;
	private static final int TAG_GIFTS = 1124;

	private ListView activityListView;
	private ListView giftListView;
	private OfflineMarketingAdapter activityAdapter;
	private GiftMarketingAdapter giftAdapter;
	/**
	 * Ids passed in as marketingId, or an empty list when that extra is missing, so the adapter is
	 * never built with null.
	 */
	private ArrayList<Integer> chosenIds;
	/**
	 * Picks the return screen: 2 means edit, and any other value, including the default 1, means
	 * add.
	 */
	private int type;
	/** The activity whose gifts are shown, null while the activity list is shown. */
	private OnMarketingBean currentActivity;

	@Override
	public int getContentViewID() {
		return R.layout.activity_marketing;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		setTitleText("营销活动");
		chosenIds = getIntent().getIntegerArrayListExtra("marketingId");
		if (chosenIds == null) {
			chosenIds = new ArrayList<Integer>();
		}
		type = getIntent().getIntExtra("type", 1);

		activityListView = (ListView) findViewById(R.id.marketing_list);
		giftListView = (ListView) findViewById(R.id.marketing_gift_list);
		activityAdapter = new OfflineMarketingAdapter(this, chosenIds);
		giftAdapter = new GiftMarketingAdapter(this);
		activityListView.setAdapter(activityAdapter);
		giftListView.setAdapter(giftAdapter);
		giftListView.setVisibility(View.GONE);

		activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnMarketingBean item = (OnMarketingBean) activityAdapter.getItem(position);
				// Ids the adapter reports as selected are refused with a toast and request
				// nothing, so one activity cannot be added twice.
				if (activityAdapter.getSelectedIds().contains(item.id)) {
					ToastUtil2.show(MarketingActivity.this, "该活动已添加");
					return;
				}
				// Set before the request, because onSuccess and returnChoice read the activity
				// from this field rather than from the reply.
				currentActivity = item;
				requestGifts(item.id);
			}
		});
		giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnChoice((OnGiftMarketingBean) giftAdapter.getItem(position));
			}
		});
		if (noDataLayout != null) {
			noDataLayout.setOnClickListener(this);
		}
		requestActivities();
	}

	private void requestActivities() {
		OnMarketingRequest request = new OnMarketingRequest();
		String deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
		request.deptId = NumberUtil.parseIntegerSafe(deptId);
		go(TAG_ACTIVITIES, new Pair(TAG_ACTIVITIES, request), true, R.string.loading, false, false);
	}

	private void requestGifts(Long offlineActivityId) {
		OnMarketingRequest request = new OnMarketingRequest();
		request.offlineActivityId = offlineActivityId;
		go(TAG_GIFTS, new Pair(TAG_GIFTS, request), true, R.string.loading, false, false);
	}

	/** Sends the chosen activity (and gift, if any) back to the customer screen that opened this one. */
	private void returnChoice(OnGiftMarketingBean gift) {
		// Without a gift, a fresh bean is sent that carries only the activity id and name, as
		// happens when the chosen activity has no gifts.
		OnGiftMarketingBean bean = gift != null ? gift : new OnGiftMarketingBean();
		bean.offlineActivityId = currentActivity.id;
		bean.offlineActivityName = currentActivity.offlineActivityName;
		// Example: type 2 opens EditCustomerActivity, while type 1 or 3 opens
		// AddCustomersInfoActivity.
		Intent intent = new Intent(this, type == 2 ? EditCustomerActivity.class
				: AddCustomersInfoActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing target instance is brought forward and the
		// screens above it are finished. The finish() below also closes this screen when a new
		// target had to be started.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("gift_key", bean);
		startActivity(intent);
		finish();
	}

	private void showActivities() {
		// Clearing the current activity makes onSuccess ignore a gifts reply that arrives late.
		currentActivity = null;
		giftListView.setVisibility(View.GONE);
		activityListView.setVisibility(View.VISIBLE);
		setTitleText("营销活动");
	}

	private void showEmpty(boolean failed, String text) {
		if (noDataLayout != null && noDataImage != null && noDataText != null) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataImage.setBackgroundResource(failed ? R.drawable.reload : R.drawable.no_data_icon);
			if (failed) {
				noDataText.setText(R.string.no_data_reload);
			} else {
				noDataText.setText(text);
			}
			// Only the failure state is clickable, so tapping the empty message of a successful
			// but empty list does not reload.
			noDataLayout.setClickable(failed);
		}
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		// Hidden first on every success, so an earlier failure or empty message does not stay over
		// fresh data.
		if (noDataLayout != null) {
			noDataLayout.setVisibility(View.GONE);
		}
		switch (Integer.parseInt(response.getTag().toString())) {
		case TAG_ACTIVITIES: {
			OnMarketingResolver resolver = (OnMarketingResolver) response.getData();
			// A status of 0 or below counts as failure: the reload state is shown and the server
			// message is toasted.
			if (resolver.status > 0) {
				activityAdapter.setOfflineList(resolver.re);
				if (resolver.re == null || resolver.re.isEmpty()) {
					showEmpty(false, "暂无营销活动");
				}
			} else {
				showEmpty(true, null);
				ToastUtil2.show(this, resolver.msg);
			}
			break;
		}
		case TAG_GIFTS: {
			OnGiftResolver resolver = (OnGiftResolver) response.getData();
			// returnChoice dereferences currentActivity, so a reply that arrives with no current
			// activity is dropped.
			if (currentActivity == null) {
				break;
			}
			if (resolver.status > 0) {
				List<OnGiftMarketingBean> gifts = resolver.re;
				if (gifts == null || gifts.isEmpty()) {
					// An activity without gifts is taken as it is.
					returnChoice(null);
				} else {
					giftAdapter.setGiftList(gifts);
					activityListView.setVisibility(View.GONE);
					giftListView.setVisibility(View.VISIBLE);
					setTitleText("选择礼品");
				}
			} else {
				// Clearing the pick on failure leaves the activity list on screen, ready for
				// another tap.
				currentActivity = null;
				ToastUtil2.show(this, resolver.msg);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onError(Response response) {
		super.onError(response);
		// A failed activity list offers a reload. A failed gift request only drops the pick, and
		// the activity list stays.
		if (Integer.parseInt(response.getTag().toString()) == TAG_ACTIVITIES) {
			showEmpty(true, null);
		} else {
			currentActivity = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the no-data view is registered here. It is hidden before the retry so its old
		// message does not show while loading.
		if (v.getId() == R.id.no_data) {
			noDataLayout.setVisibility(View.GONE);
			requestActivities();
		}
	}

	@Override
	public void onBackPressed() {
		// Back from the gift list returns to the activity list instead of closing the screen.
		if (giftListView != null && giftListView.getVisibility() == View.VISIBLE) {
			showActivities();
		} else {
			super.onBackPressed();
		}
	}
}

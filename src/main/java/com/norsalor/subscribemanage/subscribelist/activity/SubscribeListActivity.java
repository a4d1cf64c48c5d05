/*
 * Hosts three subscription-list fragments in a swipeable pager with a tab indicator, a back button
 * that closes the screen and a search button that opens SubscribeSearchActivity. Each fragment
 * gets this activity as its CountCallback, both when built in initViews and again when attached.
 * Fragments report counts back through onCountChanged, which rewrites the matching tab title.
 * onCreateContent must run initViews before bindListeners, because the listeners are set on views
 * found there. A later intent carrying "pageId" 1 to 3 switches the pager to that page.
 */
package com.norsalor.subscribemanage.subscribelist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.impl.BaseFragment;
import com.app.impl.BaseFragmentActivity;
import com.norsalor.subscribemanage.subscribelist.callback.CountCallback;
import com.norsalor.subscribemanage.subscribelist.fragment.SubscribeOneFragment;
import com.norsalor.subscribemanage.subscribelist.fragment.SubscribeThreeFragment;
import com.norsalor.subscribemanage.subscribelist.fragment.SubscribeTwoFragment;
import com.app.view.TabpageIndicator;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListActivity extends BaseFragmentActivity implements View.OnClickListener, CountCallback {
	private ImageView backButton;
	private ImageView searchButton;
	private TabpageIndicator tabIndicator;
	private ViewPager viewPager;
	private TextView tabOneText;
	private TextView tabTwoText;
	private TextView tabThreeText;
	private SubscribeListPagerAdapter pagerAdapter;

	@Override
	public int getContentViewID() {
		return R.layout.activity_subscribe_list;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		initViews();
		bindListeners();
	}

	public void initViews() {
		backButton = (ImageView) findViewById(R.id.back);
		searchButton = (ImageView) findViewById(R.id.search);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// With three pages, a limit of 2 keeps every page alive whichever one is shown, so each
		// fragment stays attached and can keep reporting its count.
		viewPager.setOffscreenPageLimit(2);
		tabIndicator = (TabpageIndicator) findViewById(R.id.page_indicator);
		int[] resIds = { R.id.tab_line, R.id.tab_one, R.id.tab_two, R.id.tab_three };
		tabIndicator.setViewIds(resIds);
		tabOneText = (TextView) tabIndicator.findViewById(R.id.tab_one);
		tabTwoText = (TextView) tabIndicator.findViewById(R.id.tab_two);
		tabThreeText = (TextView) tabIndicator.findViewById(R.id.tab_three);

		List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
		SubscribeOneFragment oneFragment = new SubscribeOneFragment();
		oneFragment.setCountCallback(this);
		fragmentList.add(oneFragment);
		SubscribeTwoFragment twoFragment = new SubscribeTwoFragment();
		twoFragment.setCountCallback(this);
		fragmentList.add(twoFragment);
		SubscribeThreeFragment threeFragment = new SubscribeThreeFragment();
		threeFragment.setCountCallback(this);
		fragmentList.add(threeFragment);
		// The list order fixes the page order: indexes 0, 1 and 2 hold fragments one, two and
		// three, and onNewIntent maps pageId 1 to 3 onto these indexes.
		pagerAdapter = new SubscribeListPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
	}

	public void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.search:
			// Logs a search-button analytics event before opening the search screen.
			MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_SEARCH_BUTTON");
			Intent intent = new Intent(SubscribeListActivity.this, SubscribeSearchActivity.class);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	// fragment回调 告知activity各tab标题中的数量
	@Override
	public void onCountChanged(int type, int count) {
		// Types 1, 2 and 3 select the first, second and third tab title, and any other type is
		// ignored. A count of 5 gives the title, a space and "5". Zero or a negative count leaves
		// the title with only a trailing space, so an old number is cleared.
		if (type == 1) {
			if (count > 0) {
				tabOneText.setText(getString(R.string.subscribe_tab_one) + " " + count);
			} else {
				tabOneText.setText(getString(R.string.subscribe_tab_one) + " ");
			}
		} else if (type == 2) {
			if (count > 0) {
				tabTwoText.setText(getString(R.string.subscribe_tab_two) + " " + count);
			} else {
				tabTwoText.setText(getString(R.string.subscribe_tab_two) + " ");
			}
		} else if (type == 3) {
			if (count > 0) {
				tabThreeText.setText(getString(R.string.subscribe_tab_three) + " " + count);
			} else {
				tabThreeText.setText(getString(R.string.subscribe_tab_three) + " ");
			}
		}

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments restored by the fragment manager are not the instances built in initViews,
		// so the callback is set on every fragment as it attaches.
		if (fragment instanceof SubscribeOneFragment) {
			((SubscribeOneFragment) fragment).setCountCallback(this);
		} else if (fragment instanceof SubscribeTwoFragment) {
			((SubscribeTwoFragment) fragment).setCountCallback(this);
		} else if (fragment instanceof SubscribeThreeFragment) {
			((SubscribeThreeFragment) fragment).setCountCallback(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra yields 0, which falls outside 1 to 3 and leaves the page unchanged;
		// pageId 2 selects index 1, the second page.
		int pageId = intent.getIntExtra("pageId", 0);
		if (pageId >= 1 && pageId <= 3) {
			// The null checks skip the switch if the views were never set up.
			if (pagerAdapter != null && viewPager != null && tabIndicator != null) {
				viewPager.setCurrentItem(pageId - 1);
			}
		}
	}

	/**
	 * Serves fragments straight from the given list, and getCount is the list size, so an empty
	 * list gives an empty pager.
	 */
	private class SubscribeListPagerAdapter extends FragmentPagerAdapter {

		private List<BaseFragment> fragments;

		SubscribeListPagerAdapter(FragmentManager fm, List<BaseFragment> fs) {
			super(fm);
			this.fragments = fs;
		}

		@Override
		public Fragment getItem(int index) {
			// FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
			// for that position yet. Each tab event is therefore logged when its page is first
			// created, not on every swipe.
			if (index == 0) {
				MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_TAB_CONFIRM");
			} else if (index == 1) {
				MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_TAB_CAR");
			} else if (index == 2) {
				MobclickAgent.onEvent(getApplicationContext(), "FX_SUBSCRIBE_TAB_ACCEPT");
			}

			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size() == 0 ? 0 : fragments.size();
		}
	}

}

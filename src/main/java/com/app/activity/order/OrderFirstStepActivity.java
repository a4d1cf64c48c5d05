/*
 * First step of an order: a two-page ViewPager offering a car-choosing fragment and a
 * brand-selecting fragment. When productLine is 1 and sourceType is 2 the car page comes first,
 * otherwise the brand page does, and the title radio labels follow the same order. The title radio
 * buttons and the pager keep each other in step: a checked radio moves the pager, and a selected
 * page checks the radio at its index. Intent extras read at creation go to every fragment as
 * arguments, and a later intent carrying a keyWord jumps to a page and starts a search in the car
 * fragment.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.bean.MemberDetailBean;
import com.app.fragment.OrderChooseCarFragment;
import com.app.fragment.OrderSelectBrandFragment;
import com.app.impl.BaseFragmentActivity;
import com.ucs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单第一步： 车型选择界面
 */
public class OrderFirstStepActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** Fragments */
	FragmentManager fragmentManager;
	private ViewPager viewPager;
	private SectionsPagerAdapter pagerAdapter;

	/** 产品线 */
	private Integer productLine;
	/** 进入订单类型 */
	private Integer type;
	/** 资源来源 */
	private Integer sourceType;
	/** 搜索关键字 */
	private String keyWord = "";

	/** 进入的Activity */
	@SuppressWarnings("rawtypes")
	Class targetActivityClass;

	/** 当前选择的客户详情 */
	private MemberDetailBean memberDetail;


	protected String getTitleText() {
		return getString(R.string.apptitlebar_ydcx);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_vehicle_advance;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A missing keyWord is null, which TextUtils.isEmpty treats like empty, so no search
			// runs.
			keyWord = intent.getStringExtra("keyWord");
			// type is used directly as the page index; when absent it defaults to 1, the second
			// page.
			type = intent.getIntExtra("type", 1);
			// 进入查车状态
			if (!TextUtils.isEmpty(keyWord)) {
				// 显示查车界面
				viewPager.setCurrentItem(type);
				if (pagerAdapter != null) {
					// getCarFragment returns the car fragment most recently built by getItem, or
					// null if none has been built yet.
					OrderChooseCarFragment fragment = (OrderChooseCarFragment) pagerAdapter
							.getCarFragment();
					if (fragment != null) {
						fragment.searchVehicles(OrderFirstStepActivity.this, keyWord);
					}
				}

			}
		}
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitleBarText(getTitleText());
		// Extras must be read before setupViewPager, since the title labels and getItem both
		// branch on productLine and sourceType.
		readIntentExtras();
		// setupListeners uses viewPager, so the pager must be set up first.
		setupViewPager();
		setupListeners();
	}

	/**
	 * 读取Intent携带的信息
	 */
	private void readIntentExtras() {
		// Both default to 1, which gives the brand-first page order.
		sourceType = getIntent().getIntExtra("sourceType", 1);
		productLine = getIntent().getIntExtra("productLine", 1);
		targetActivityClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
		memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
	}

	/** 绑定事件 */
	private void setupListeners() {

		getTitleBar().getRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked radio is colored blue and the other white; the two cases differ only
				// in page and button.
				RadioButton leftRadio = (RadioButton) group.findViewById(R.id.leftRadioButton);
				RadioButton rightRadio = (RadioButton) group.findViewById(R.id.rightRadioButton);
				switch (checkedId) {
				case R.id.leftRadioButton:
					viewPager.setCurrentItem(0);
					leftRadio.setTextColor(getResources().getColor(R.color.blue));
					rightRadio.setTextColor(getResources().getColor(R.color.white));
					break;
				case R.id.rightRadioButton:
					viewPager.setCurrentItem(1);
					rightRadio.setTextColor(getResources().getColor(R.color.blue));
					leftRadio.setTextColor(getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				// Radio child index is taken to equal page index, so page 0 checks the left button
				// and page 1 the right.
				RadioButton currentRadio = (RadioButton) getTitleBar().getRadioGroup().getChildAt(
						index);
				currentRadio.setChecked(true);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Checking the left button fires the listener above, which selects page 0 and sets the
		// starting colors.
		getTitleBar().getRadioGroup().check(R.id.leftRadioButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/** 设置ViewPage */
	private void setupViewPager() {
		// sourceId 1 skips showTitleRadios in both branches, so the radio labels are not set; the
		// pages are still built.
		int sourceId = getIntent().getIntExtra("sourceId",0);
		
		if (productLine == 1
				&& sourceType == 2) {
			// Labels here are swapped relative to the else branch to match the car-first page
			// order getItem produces.
			if(sourceId != 1){
				// 初始化标题栏
				showTitleRadios(true, getString(R.string.apptitlebar_ydcl),getString(R.string.apptitlebar_ydcx));
			}
		}
		else {
			if(sourceId != 1){
				showTitleRadios(true, getString(R.string.apptitlebar_ydcx),getString(R.string.apptitlebar_ydcl));
			}
		}

		viewPager = (ViewPager) findViewById(R.id.advance_viewpager);
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new SectionsPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	@SuppressWarnings("rawtypes")
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Last fragment built by getItem; its arguments are set before it is returned.
		 */
		Fragment currentFragment = null;

		/**
		 * Keyed by fragment name; building the same kind again replaces the earlier entry, so
		 * getCarFragment sees the newest car fragment.
		 */
		Map<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// FragmentStatePagerAdapter calls this whenever it needs an instance for a position,
			// and each call here makes a new fragment rather than reusing one.
			switch (i) {
			case 0:
				if (productLine == 1
						&& sourceType == 2) {
					currentFragment = new OrderChooseCarFragment();
					fragmentMap.put("OrderChooseCarFragment", currentFragment);
				}
				else
				{
					currentFragment = new OrderSelectBrandFragment();
					fragmentMap.put("OrderSelectBrandFragment", currentFragment);
				}
				break;
			case 1:
				if (productLine == 1
						&& sourceType == 2) {
					currentFragment = new OrderSelectBrandFragment();
					fragmentMap.put("OrderSelectBrandFragment", currentFragment);
				}
				else
				{
					currentFragment = new OrderChooseCarFragment();
					fragmentMap.put("OrderChooseCarFragment", currentFragment);
				}
				break;
			}
			// Every fragment gets the same arguments regardless of page, set before the adapter
			// adds it.
			Bundle args = new Bundle();
			args.putSerializable("targetActivityClass", targetActivityClass);
			args.putSerializable("memberDetailBean", memberDetail);
			args.putInt("productLine", productLine);
			args.putInt("sourceType", sourceType);
			currentFragment.setArguments(args);
			return currentFragment;
		}

		public Fragment getCarFragment() {
			return fragmentMap.get("OrderChooseCarFragment");
		}

		@Override
		public int getCount() {
			// Fixed at two pages, matching the two cases in getItem.
			return 2;
		}
	}

}

/*
 * Hosts one MySaleOrderFragment per sale-order filter read from the saleOrderFilter argument, in a
 * ViewPager with a TabPageIndicator whose tab titles are each filter's dataValue. The pager
 * adapter hands each page its filter's dataTypeId as arguments when the pager asks for it.
 */
package com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.bean.SaleOrderFilterBean;
import com.app.impl.BaseFragment;
import com.app.widget.indicator.TabPageIndicator;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class MySaleOrderListFragment extends BaseFragment implements View.OnClickListener {

	private List<BaseFragment> pages = new ArrayList<BaseFragment>();
	private List<SaleOrderFilterBean> filters;

	@Override
	public int getContentViewID() {
		return R.layout.advance_order_list;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// Filters must load first, because the adapter's count and titles read them.
		loadFilters();
		initPager();
		createPages();
	}

	private void loadFilters() {
		filters=(List<SaleOrderFilterBean>)getArguments().getSerializable("saleOrderFilter");
	}

	private void createPages() {
		// A null filter list yields no pages.
		for (int i = 0; filters != null && i < filters.size(); i++) {
			pages.add(new MySaleOrderFragment());
		}
	}

	public void initPager() {
		SaleOrderPagerAdapter adapter = new SaleOrderPagerAdapter(
				getChildFragmentManager());
		ViewPager mPager = (ViewPager) getContentView().findViewById(
				R.id.order_list_viewpager);
		mPager.setAdapter(adapter);
		TabPageIndicator mIndicator = (TabPageIndicator) getContentView().findViewById(
				R.id.indicator);
		mIndicator.setViewPager(mPager);
	}

	class SaleOrderPagerAdapter extends FragmentPagerAdapter {
		public SaleOrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("dataTypeId", filters.get(position).dataTypeId);
			pages.get(position).setArguments(mBundle);
			return pages.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and re-request every page on
			// notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			int count = 0;
			try {
				// Returns 0 when filters is null, because the exception is caught.
				count = filters.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String sectionTitle = "";
			try {
				// Falls back to an empty title if the filter list or the position cannot be read.
				sectionTitle = filters.get(position).dataValue;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return sectionTitle;
		}
	}

	@Override
	public void onClick(View v) {
		
	}

}

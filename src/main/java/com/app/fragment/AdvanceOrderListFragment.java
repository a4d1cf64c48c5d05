/*
 * Hosts a tabbed ViewPager with one AdvanceOrderFragment for each filter in the
 * "subscribeOrderFilter" argument, and a TabPageIndicator that titles each tab with that filter's
 * dataValue. onCreateContent reads the arguments, attaches the pager adapter and only then fills
 * the fragment list, so the adapter relies on that list being filled by the time the pager asks
 * for a page. Each page receives its filter's dataTypeId as the "dataTypeId" argument.
 */
package com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.bean.SubscribeOrderFilterBean;
import com.app.impl.BaseFragment;
import com.app.widget.indicator.TabPageIndicator;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class AdvanceOrderListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One tab per entry, in order; a null list gives zero tabs through getCount.
     */
    List<SubscribeOrderFilterBean> filters;

    /**
     * Indexed by pager position and filled to the same size as filters.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public int getContentViewID() {return R.layout.advance_order_list;}

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        readArguments();
        initViews();
        createFragments();
    }

    private void createFragments() {
        for (int i = 0; i < filters.size(); i++) {
            fragments.add(new AdvanceOrderFragment());
        }
    }

    private void readArguments() {
        this.filters = (List<SubscribeOrderFilterBean>) getArguments().getSerializable("subscribeOrderFilter");
    }

    public void initViews() {
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        FilterPagerAdapter filterPagerAdapter = new FilterPagerAdapter(getChildFragmentManager());
        ViewPager pager = (ViewPager) getContentView().findViewById(R.id.order_list_viewpager);
        pager.setAdapter(filterPagerAdapter);
        TabPageIndicator indicator = (TabPageIndicator) getContentView().findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
    }

    class FilterPagerAdapter extends FragmentStatePagerAdapter {
        public FilterPagerAdapter(FragmentManager fm) {super(fm);}

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // A fresh bundle carrying this tab's status id is set on the fragment each time the
            // pager asks for the page.
            bundle.putInt("dataTypeId", filters.get(position).dataTypeId);
            fragments.get(position).setArguments(bundle);
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String challType = "";
            try {
                challType = filters.get(position).dataValue;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return challType;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page whenever the adapter
            // reports a data change.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                size = filters.size();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return size;
        }
    }
}

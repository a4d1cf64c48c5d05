/*
 * Hosts three CreditListFragment pages of types 0, 1 and 2 in a ViewPager, with a tab indicator
 * above them. The "key" argument picks the page shown first and defaults to 1. selectTab reloads
 * all three lists before switching pages, and page selections are passed to
 * CreditListPageChangeListener for analytics.
 */
package com.norsalor.credit.list.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.impl.BaseFragment;
import com.app.widget.indicator.TabPageIndicator;
import com.norsalor.credit.list.listener.CreditListPageChangeListener;
import com.ucs.R;

public class CreditTabFragment extends BaseFragment {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Titles are indexed by pager position, in the same order as the fragments array built in
     * onCreateView.
     */
    private String[] tabTitles = new String[]{"待授信", "审批中", "已审批"};
    private int initialTab = 1;
    private CreditListFragment waitingFragment;
    private CreditListFragment approvedFragment;
    private CreditListFragment reviewingFragment;

    public static CreditTabFragment newInstance(int key) {
        CreditTabFragment f = new CreditTabFragment();
        Bundle arg = new Bundle();
        arg.putInt("key", key);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.initialTab = getArguments().getInt("key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_tab_credit_list, null);

        tabIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        // A limit of 3 with three pages keeps every page alive, so no list loses its rows when it
        // scrolls out of view.
        viewPager.setOffscreenPageLimit(3);

        waitingFragment = CreditListFragment.newInstance(0);
        reviewingFragment = CreditListFragment.newInstance(1);
        approvedFragment = CreditListFragment.newInstance(2);

        Fragment[] fragments = new Fragment[]{waitingFragment, reviewingFragment, approvedFragment};
        // The child fragment manager is used because the pages are nested inside this fragment.
        CreditTabPagerAdapter adapter = new CreditTabPagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        // The initial tab is applied only after the indicator is bound, so the indicator shows the
        // same page.
        viewPager.setCurrentItem(initialTab);

        tabIndicator.setOnPageChangeListener(new CreditListPageChangeListener(getActivity()));
        return root;
    }
    /**
     * The refresh runs first; before onCreateView the fragment fields are null, so nothing reloads
     * and the method returns without switching pages.
     */
    public void selectTab(int index) {

        refreshAll();
        if (viewPager == null || waitingFragment == null || approvedFragment == null || reviewingFragment == null) return;
        viewPager.setCurrentItem(index);
    }




    private void refreshAll() {
        if (waitingFragment != null) waitingFragment.refresh();
        if (reviewingFragment != null) reviewingFragment.refresh();
        if (approvedFragment != null) approvedFragment.refresh();
    }


    private class CreditTabPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment[] fragments;

        CreditTabPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String result = "";
            try {
                // A position outside tabTitles is caught and gives an empty title.
                result = tabTitles[position];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed when the adapter
            // is notified, so pages are re-created rather than kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // A null array is caught and counts as 0 pages.
                count = fragments.length;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }
    }
}

/*
 * Serves a fixed fragment array to a ViewPager by position. getCount always returns 2, so the
 * array needs at least two entries, and only the first two are ever shown.
 */
package com.app.inventory.manage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class InventoryFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public InventoryFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position comes from the pager within 0..getCount()-1, so it indexes the array directly.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}

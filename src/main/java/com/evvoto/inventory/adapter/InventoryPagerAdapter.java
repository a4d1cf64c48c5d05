/*
 * Pages through a fixed set of tab fragments. The constructor copies the given fragments into a
 * new list of its own, so later changes to the caller's list don't change the pages. getItem
 * returns them by position.
 */
package com.evvoto.inventory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点界面Tab翻页的Adapter
 */

public class InventoryPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public InventoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

/*
 * Feeds a ViewPager with scrollable fragments and page titles that share positions, so page i
 * shows fragments.get(i) under titles.get(i). Both lists are kept by reference, and titles needs
 * at least as many entries as fragments, because the page count comes from fragments alone.
 */
package com.evvoto.inventory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvoto.inventory.fragment.ScrollAbleFragment;

import java.util.List;

/**
 * 详情的Adapter
 */

public class DetailPagerAdapter extends FragmentPagerAdapter {
    private List<ScrollAbleFragment> fragments;
    private List<String> titles;

    public DetailPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

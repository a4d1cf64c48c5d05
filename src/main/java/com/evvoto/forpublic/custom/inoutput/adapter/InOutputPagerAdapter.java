/*
 * A FragmentPagerAdapter over fragment instances that are supplied up front. The constructor
 * copies the given list, so later changes to the caller's list do not change the page count.
 * getItem returns the stored instance for a position rather than creating a new one.
 */
package com.evvoto.forpublic.custom.inoutput.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager Adapter
 */

public class InOutputPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public InOutputPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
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

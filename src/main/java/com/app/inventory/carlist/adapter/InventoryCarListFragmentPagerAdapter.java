/*
 * Serves a fixed pair of fragments to a pager. getCount always reports 2, so the array passed in
 * must hold at least two fragments, or getItem will fail.
 */
package com.app.inventory.carlist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class InventoryCarListFragmentPagerAdapter extends
		FragmentPagerAdapter {
	private Fragment[] fragments;
	public InventoryCarListFragmentPagerAdapter(FragmentManager fm,
			Fragment[] frag) {
		super(fm);
		this.fragments = frag;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return 2;
	}

}

/*
 * Hosts the inbound screen: a ViewPager with two list pages, type 0 and type 1, under a title bar
 * labelled waiting and already input. Each child list registers itself through addAction in its
 * own onCreate. setCurrentPage switches the page and then calls execute on every registered action
 * so the lists reload. The settings button opens a dialog whose logout callback hands off to
 * LogoutHelper.
 */
package com.evvoto.inbound.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.DialogHelper;
import com.app.widget.SettingsDialog;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.forpublic.custom.inoutput.adapter.InOutputPagerAdapter;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputAction;
import com.evvoto.forpublic.logout.LogoutHelper;
import com.evvoto.main.view.MainTitleView;

import java.util.ArrayList;

public class InputFragment extends BaseFragment implements MainTitleView.OnSettingsClickListener {

	private ViewPager viewPager;
	ArrayList<Fragment> fragments;
	private ArrayList<InOutputAction> actions;
	
	private MainTitleView titleView;
	
	/**
	 * initialPage is the first Page displayed in the screen
	 */
	private int initialPage = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The nowPage argument picks the starting page; without arguments, page 0 is shown.
		if (getArguments() != null)
			initialPage = getArguments().getInt("nowPage");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_input, null);
		
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		fragments = new ArrayList<Fragment>();
		
		fragments.add(createListFragment(0));
		fragments.add(createListFragment(1));
		// Created only when missing, which keeps actions registered by earlier child
		// fragments.
		if (actions == null)
			actions = new ArrayList<InOutputAction>();
		
		viewPager.setAdapter(new InOutputPagerAdapter(getChildFragmentManager(), fragments));
		viewPager.setCurrentItem(initialPage);
		
		titleView = (MainTitleView) view.findViewById(R.id.input_title);
		titleView.setTitles(getString(R.string.ucarss_waiting_input), getString(R.string.ucarss_already_input));
		titleView.setViewPager(viewPager);
		titleView.setOnSettingsClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * InputListFragment reads the type argument in its onCreate and sends it as the request type.
	 */
	private Fragment createListFragment(int type) {
		InputListFragment fragment = new InputListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSettingsClick() {
		// Any exception while showing the dialog is caught and ignored, so the click then does
		// nothing.
		try {
			DialogHelper.showFullWidthDialog(getActivity(), new SettingsDialog.LogoutListener() {
				@Override
				public void onLogout() {
					logout();
				}
			});
		} catch (Exception e) {
        }
	}

	private void logout() {
		LogoutHelper.logout(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the child fragment and action lists; a later addAction recreates the action list.
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
		if (actions != null) {
			actions.clear();
			actions = null;
		}
	}
	
	public void addAction(InOutputAction action) {
		if (actions == null) 
			actions = new ArrayList<InOutputAction>();
		
		actions.add(action);
	}
	
	/**
	 * Needs onCreateView to have run, since viewPager and actions are used directly here; null
	 * entries in actions are skipped.
	 */
	public void setCurrentPage(int which) {
		viewPager.setCurrentItem(which);
		for (InOutputAction action: actions) {
			if (action != null)
				action.execute();
		}
	}
	
}

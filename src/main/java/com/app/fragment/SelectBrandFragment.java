/*
 * Shows brands in a sticky-header list with a right-side letter index, requesting the brand list
 * once when the content is created. The fragment's arguments supply a product line, a target
 * activity class and a member detail. The last two are handed to the adapter built when the
 * tag-1005 reply succeeds. Picking a letter on the index shows it in a hint view and scrolls to
 * that letter's section.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BrandAdapter2;
import com.app.bean.MemberDetailBean;
import com.app.bean.request.BrandListRequest;
import com.app.bean.resolver.BrandListResolver;
import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.widget.RightFastIndexView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

public class SelectBrandFragment extends BaseFragment {
	TextView indexHint;
	StickyListHeadersListView stickyList;
	private RightFastIndexView sideIndex;
	private Integer productLine;
	private Class targetClass;
	private MemberDetailBean memberDetail;
	private BrandListResolver.BrandListItem brandData;
	private BrandAdapter2 brandAdapter;
	@Override
	public int getContentViewID() {
		return R.layout.activity_select_brand;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// The arguments and views must be ready before the listeners are bound and the request is
		// sent. The fragment must be created with an arguments bundle.
		readArguments();
		initViews();
		bindIndexListeners();
		requestBrands();
	}

	private void readArguments() {
		// Defaults to 1 when the bundle has no productLine.
		productLine = getArguments().getInt("productLine", 1);
		targetClass = (Class) getArguments().getSerializable("targetActivityClass");
		memberDetail = (MemberDetailBean) getArguments().getSerializable("memberDetailBean");
	}

	private void requestBrands() {
		Integer tag = 1005;
		BrandListRequest request = new BrandListRequest();
		Pair p = new Pair(tag, request);
		go(tag, p, true, R.string.loading, false, false);
	}

	private void bindIndexListeners() {
		sideIndex.setListener(new RightFastIndexView.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				// The hint text is enlarged to 24 and shows the picked letter.
				indexHint.setTextSize(24);
				indexHint.setText(letter);
				scrollToLetter(letter);
			}
		});

		stickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
				// Tapping a section header selects that section's first item.
				stickyList.setSelection(itemPosition);
			}
		});
	}

	@Override
	public void onSuccess(Response response) {
		super.onSuccess(response);
		int tag = Integer.parseInt(response.getTag().toString());
		switch (tag) {
		case 1005:
			BrandListResolver brandListResolner = (BrandListResolver) response.getData();
			if (brandListResolner.status > 0) {
				brandData = brandListResolner.re;
				// The adapter is created only when the reply carries data. Until then brandAdapter
				// stays null, so scrollToLetter does nothing.
				if (brandData != null) {
					brandAdapter = new BrandAdapter2(getActivity(), targetClass, memberDetail, 0);
					brandAdapter.setBrandList(brandData);
					brandAdapter.notifyDataSetChanged();
					stickyList.setAdapter(brandAdapter);
				}

			}
			break;
		}
	}

	// Scrolls the list to the first brand of the section for the given index letter.
	private void scrollToLetter(String letter) {
		if (brandAdapter != null) {
			int sectionIndex = brandAdapter.findSectionIndex(letter);
			// -1 means the adapter has no section for this letter, so the list is left where it
			// is.
			if (sectionIndex != -1) {
				int position = brandAdapter.getPositionForSection(sectionIndex);
				stickyList.setSelection(position);
			}
		}
	}

	private void initViews() {
		sideIndex = (RightFastIndexView) getRootView().findViewById(R.id.sideIndex);
		stickyList = (StickyListHeadersListView) getRootView().findViewById(R.id.sticky_list);
		indexHint = (TextView) getRootView().findViewById(R.id.list_index);
		// Gives the index view the hint TextView to display letters in.
		sideIndex.setTipView(indexHint);
	}

}

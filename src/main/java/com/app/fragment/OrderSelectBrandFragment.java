/*
 * Loads the brand list for the stored department and the product line, and shows it in a
 * sticky-header list with a side letter index. loadBrandList sends tag 1052 through go. onSuccess
 * builds a new BrandListAdapter from the result and hands it the target activity class, member and
 * ids taken from the arguments. Letter touches on the side index and taps on section headers both
 * move the list selection. Failures and empty results show the inherited no-data view instead;
 * only the failure state makes that view tappable to request the list again.
 */
package com.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BrandListAdapter;
import com.app.bean.MemberDetailBean;
import com.app.bean.request.OrderBrandListRequest;
import com.app.bean.resolver.OrderBrandListResolver;
import com.app.impl.BaseFragment;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.RightFastIndexView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

public class OrderSelectBrandFragment extends BaseFragment implements View.OnClickListener{

	private RightFastIndexView sideIndex;
	StickyListHeadersListView stickyList;
	TextView indexHint;

    private BrandListAdapter brandAdapter;
    /**
     * Parsed from shared preferences in loadBrandList and passed to the adapter; it stays null
     * until a parse succeeds.
     */
    private Integer deptId;  //对于选择品牌来说，只需要传递deptId和productLine即可

    private MemberDetailBean memberDetail;

    private Class targetActivity;

	private OrderBrandListResolver.BrandListItem brandData;

    // 父类传递过来的参数
    private Integer productLine, sourceType;

	@Override
	public int getContentViewID() {
		return R.layout.activity_select_brand;
	}

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // Arguments are read first because loadBrandList uses productLine; views must exist before
        // bindListeners attaches to them.
        readArguments();
        initViews();
        bindListeners();
        loadBrandList();

    }

    private void readArguments(){
        productLine = getArguments().getInt("productLine", 1);
        sourceType = getArguments().getInt("sourceType", 1);
        targetActivity = (Class)getArguments().getSerializable("targetActivityClass");
        memberDetail = (MemberDetailBean)getArguments().getSerializable("memberDetailBean");
    }

	private void loadBrandList(){
        if(noDataView != null){
            noDataView.setVisibility(View.GONE);
        }
        Integer requestTag = 1052;
        OrderBrandListRequest requestBean = new OrderBrandListRequest();

        try{
            // The stored deptId is cast to String and parsed. If the cast or Integer.valueOf
            // fails, the exception is logged and the request is still sent without deptId set
            // here.
            deptId = Integer.valueOf((String) SharePreferenceUtil.getAttributeByKey(getActivity(), "deptId", 0));
            requestBean.deptId = deptId;
        }catch(Exception e){
            e.printStackTrace();
        }

        requestBean.productLine = productLine;
        Pair pairInfo = new Pair(requestTag, requestBean);
        go(1052,pairInfo,true, R.string.loading, false, false);
    }

 	private void bindListeners() {
        if(noDataView != null){
            noDataView.setOnClickListener(this);
        }
		// Each letter picked on the side index is shown at size 24 in the hint view, and the list
		// jumps to that letter's section.
		sideIndex.setListener(new RightFastIndexView.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				indexHint.setTextSize(24.0f);
				indexHint.setText(letter);
				scrollToSection(letter);
			}
		});
		stickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
				// Selects the item position the tapped header belongs to.
				stickyList.setSelection(itemPosition);
			}
		});
	}
	
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag){
        case 1052:
            // Made visible for any 1052 reply; the empty and failure branches below hide it again.
            sideIndex.setVisibility(View.VISIBLE);
            OrderBrandListResolver resolver = (OrderBrandListResolver)response.getData();
            if(resolver.status > 0){
                // 数据获取并填充listview
                brandData = resolver.re;
                if(brandData != null && brandData.allBrandList.size() > 0){
                    // A fresh adapter is created for each non-empty reply and set on the list,
                    // replacing any earlier one.
                    brandAdapter = new BrandListAdapter(getActivity(), targetActivity, memberDetail, 0, deptId, productLine);
                    brandAdapter.setBrandList(brandData);
                    brandAdapter.notifyDataSetChanged();
                    stickyList.setAdapter(brandAdapter);
                }else{
                    if(noDataView != null && noDataIcon != null && noDataText != null){//数据为空的时候显示无数据
                            noDataView.setVisibility(View.VISIBLE);
                            sideIndex.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getActivity().getString(R.string.no_brand_data));
                            noDataView.setClickable(false);
                    }
                }
            }else{
                if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                        noDataView.setVisibility(View.VISIBLE);
                        sideIndex.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getActivity().getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                }
                // The toast is skipped when the server message is null or empty.
                if(!TextUtils.isEmpty(resolver.msg))
                ToastUtil2.show(getActivity(), "" + resolver.msg);
            }
            break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // Any request error leaves the tappable reload view, whatever was shown before.
        if(noDataView != null && noDataIcon != null && noDataText != null){//显示重新加载
                noDataView.setVisibility(View.VISIBLE);
                sideIndex.setVisibility(View.GONE);
                noDataIcon.setBackgroundResource(R.drawable.reload);
                noDataText.setText(getActivity().getString(R.string.no_data_reload));
                noDataView.setClickable(true);
        }
    }

    private void scrollToSection(String letter) {
		if(brandAdapter != null) {
			// A result of -1 means no section for that letter, and the list stays put; before the
			// first successful load the adapter is null and nothing happens.
			int sectionIndex = brandAdapter.findSectionIndex(letter);
			if (sectionIndex != -1) {
				int position = brandAdapter.getPositionForSection(sectionIndex);
				stickyList.setSelection(position);   //移动到指定位置
			}
		}
	}

	private void initViews() {
		sideIndex = (RightFastIndexView ) getRootView().findViewById(R.id.sideIndex);
        // Hidden until brand data arrives.
        sideIndex.setVisibility(View.GONE);
		stickyList = (StickyListHeadersListView) getRootView().findViewById(R.id.sticky_list);
		indexHint = (TextView) getRootView().findViewById(R.id.list_index);
		// The hint view is given to the side index as its tip view, and the letter listener also
		// updates it.
		sideIndex.setTipView(indexHint);
	}

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.no_data:
                // Requests the list again; loadBrandList hides the no-data view before sending.
                loadBrandList();
                break;
        }
    }
}

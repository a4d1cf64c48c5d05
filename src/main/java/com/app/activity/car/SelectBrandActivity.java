/*
 * Shows the brand picker as a list grouped by letter, with sticky headers and a letter index down
 * the side. The intent supplies the product line, the target screen class and the customer. The
 * activity then looks up its views, attaches the letter and header listeners, and requests brands
 * under tag 1052. A successful, non-empty response installs a BrandListAdapter that is handed the
 * target class, customer, department id and product line. An empty response shows a non-clickable
 * no-data view, and a failed status or a request error shows a reload view that retries when
 * tapped.
 */
package com.app.activity.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BrandListAdapter;
import com.app.bean.MemberDetailBean;
import com.app.bean.request.OrderBrandListRequest;
import com.app.bean.resolver.OrderBrandListResolver;
import com.app.util.ToastUtil2;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.impl.BaseFragmentActivity;
import com.app.widget.RightFastIndexView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

/**
 * 选择品牌页面
 */
public class SelectBrandActivity extends BaseFragmentActivity implements View.OnClickListener {

    StickyListHeadersListView stickyListView;
    TextView indexTextView;
    //侧边字母栏
    private RightFastIndexView sideIndexView;
    //品牌数据集合
    private OrderBrandListResolver.BrandListItem brandListData;
    /**
     * Null until a non-empty brand list has loaded, and until then scrollToBrand does nothing.
     */
    private BrandListAdapter brandAdapter;

    private Integer productLine;
    private Integer sourceType;
    private Integer deptId;
    //目标类名
    private Class targetActivityClass;
    //客户信息
    private MemberDetailBean memberDetail;

    @Override
    public int getContentViewID() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.selectbrand_title));
        readIntent();
        // initViews must run before bindListeners, which attaches listeners to the views it finds.
        // The request is sent last.
        initViews();
        bindListeners();
        loadBrandList();
    }

    /**
     * 读取intent
     */
    private void readIntent() {
        productLine = getIntent().getIntExtra("productLine", 1);
        sourceType = getIntent().getIntExtra("sourceType", 1);
        targetActivityClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra("memberDetailBean");
    }

    /**
     * 载入品牌列表
     */
    private void loadBrandList() {
        // Hides any previous no-data or reload view before the new request goes out.
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        int tag = 1052;

        OrderBrandListRequest request = new OrderBrandListRequest();
        try {
            // If the stored department id is missing, not a string or not a number, the exception
            // is printed and deptId keeps its previous value, which is null before the first
            // successful parse.
            deptId = Integer.valueOf((String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0));
            request.deptId = deptId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.productLine = productLine;

        // Tag 1052 is both the request key and the case that onSuccess handles.
        go(tag, new Pair<Integer, Object>(tag, request), true, R.string.loading, false, false);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        if (noDataView != null) {
            noDataView.setOnClickListener(this);
        }
        // 侧边栏事件
        sideIndexView.setListener(new RightFastIndexView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String lastLetter) {
                // The letter shown in the tip view follows the finger on the side index, and the
                // list scrolls to the matching section.
                indexTextView.setTextSize(24);
                indexTextView.setText(lastLetter);
                scrollToBrand(lastLetter);
            }
        });
        // 粘着
        stickyListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                    int itemPosition, long headerId, boolean currentlySticky) {
                // A header tap moves the list to the position the header reports.
                stickyListView.setSelection(itemPosition);
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1052: { // 载入品牌列表
                // The letter index becomes visible on any response for this tag, and the empty and
                // failure branches hide it again.
                sideIndexView.setVisibility(View.VISIBLE);

                OrderBrandListResolver brandListResolver = (OrderBrandListResolver) response.getData();
                if (brandListResolver.status > 0) {
                    brandListData = brandListResolver.re;

                    // A list appears only when allBrandList has at least one entry. Each success
                    // builds a fresh adapter holding the current deptId and product line.
                    if (brandListData != null && brandListData.allBrandList.size() > 0) {
                        //有数据
                        brandAdapter = new BrandListAdapter(this, targetActivityClass, memberDetail, 0, deptId, productLine);
                        // 添加显示的字母
                        brandAdapter.setBrandList(brandListData);
                        brandAdapter.notifyDataSetChanged();
                        stickyListView.setAdapter(brandAdapter);
                    } else {
                        // A successful but empty result shows the no-data icon and is not
                        // clickable, so tapping it does not reload.
                        if (noDataView != null && noDataImage != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            sideIndexView.setVisibility(View.GONE);

                            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_brand_data));
                            noDataView.setClickable(false);
                        }
                    }
                } else { // 暂时没有数据，点击重新加载
                    if (noDataView != null && noDataImage != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        sideIndexView.setVisibility(View.GONE);

                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        // Clickable, so a tap reaches the no_data case in onClick and reloads.
                        noDataView.setClickable(true);
                    }
                    if (!TextUtils.isEmpty(brandListResolver.msg)) {
                        ToastUtil2.show(this, "" + brandListResolver.msg);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A request error shows the same reload state as a negative status, but no message is
        // toasted.
        if (noDataView != null && noDataImage != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            sideIndexView.setVisibility(View.GONE);

            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(getString(R.string.no_data_reload));
            noDataView.setClickable(true);
        }
    }

    /**
     * 滚动列表到指定品牌
     */
    private void scrollToBrand(String lastLetter) {
        if (brandAdapter != null) {
            int indexToSelect = -1;
            int indexInList;
            // A result of -1 means no section exists for the letter, and the list is left
            // unchanged. Otherwise the first row of the section is selected.
            indexInList = brandAdapter.findSectionIndex(lastLetter);
            if (indexInList != -1) {
                indexToSelect = brandAdapter.getPositionForSection(indexInList);
                stickyListView.setSelection(indexToSelect);
            }
        }
    }

    private void initViews() {
        sideIndexView = (RightFastIndexView) getContentLayout().findViewById(R.id.sideIndex);
        // Stays hidden until the brand request gets a response.
        sideIndexView.setVisibility(View.GONE);
        stickyListView = (StickyListHeadersListView) getContentLayout().findViewById(R.id.sticky_list);
        indexTextView = (TextView) getContentLayout().findViewById(R.id.list_index);
        sideIndexView.setTipView(indexTextView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only by tapping the no-data view, which is clickable only after a failed
            // load.
            case R.id.no_data: // 重新加载
                loadBrandList();
                break;
        }
    }
}

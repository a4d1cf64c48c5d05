/*
 * Shows a letter-indexed, sticky-header list of all vehicle brands fetched with one request, and
 * lets the user jump through it with a side letter index. The launch extras are read into a
 * BrandAdapter2 before any view is found. The request tagged 1005 is answered in onSuccess or
 * onError, which either install the adapter or switch to the inherited no-data view. That view
 * works as a retry button only after a failure, when it is made clickable; its click hides it and
 * sends the request again.
 */
package com.app.activity.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.BrandAdapter2;
import com.app.bean.request.BrandListRequest;
import com.app.bean.resolver.BrandListResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.widget.RightFastIndexView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

public class SelectFullBrandActivity extends BaseFragmentActivity {

    StickyListHeadersListView listView;
    TextView tipView;
    private RightFastIndexView sideIndex;
    private BrandAdapter2 adapter;
    /**
     * Activity to open from a brand, read from the launch extras; it stays null when the extra is
     * absent and is handed to the adapter as is.
     */
    private Class targetClass;
    /**
     * Passed to the adapter unchanged; -1 when the extra is missing.
     */
    private int type;
    private BrandListResolver.BrandListItem brandListItem;

    @Override
    public int getContentViewID() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTitleText(getString(R.string.vehicleselectbrand_title));
        // Extras come first because they build the adapter, and views must be found before
        // setListeners attaches listeners to them.
        readIntentExtras();
        findViews();
        setListeners();
        requestBrandList();
    }

    private void readIntentExtras() {
        if (getIntent().getSerializableExtra("targetActivityClass") != null) {
            targetClass = (Class) getIntent().getSerializableExtra("targetActivityClass");
        }
        type = getIntent().getIntExtra("type", -1);
        boolean isForVehicleScreen = getIntent().getBooleanExtra("forVehicleScreen", false);
        adapter = new BrandAdapter2(this, targetClass, type);
        // With the forVehicleScreen extra set, the adapter is switched to its custom-target mode;
        // otherwise it keeps its default.
        if (isForVehicleScreen) {
            adapter.setUseCustomTarget(true);
        }
    }

    private void requestBrandList() {
        BrandListRequest request = new BrandListRequest();
        // the tag 1005 comes back with the response and selects the branch in onSuccess
        go(1005, new Pair(Integer.valueOf(1005), request), true, R.string.loading, false, false);
    }

    private void setListeners() {
        sideIndex.setListener(new RightFastIndexView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter is shown in the tip view at size 24, and the list then jumps to that
                // letter's section.
                tipView.setTextSize(24);
                tipView.setText(letter);
                scrollToSection(letter);
            }
        });
        listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // Tapping a header jumps to the first row under it.
                listView.setSelection(itemPosition);
            }
        });
        if (noDataView != null) {
            noDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Hidden before the retry; a failed or empty response shows it again.
                    noDataView.setVisibility(View.GONE);
                    requestBrandList();

                }
            });
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is read back as text and parsed: for example, Integer 1005 gives "1005" and then
        // 1005, which matches the case below.
        switch (Integer.parseInt(response.getTag().toString())) {
            case 1005:
                BrandListResolver brandListResolver = (BrandListResolver) response.getData();
                // Shown first so a successful retry brings back the index that an earlier failure
                // hid; the no-data branches below hide it again.
                sideIndex.setVisibility(View.VISIBLE);
                // Only a positive status counts as success; zero or a negative status falls to the
                // reload branch.
                if (brandListResolver.status > 0) {
                    brandListItem = brandListResolver.re;
                    if (brandListItem != null && brandListItem.allBrandList.size() > 0) {
                        adapter.setBrandList(brandListItem);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                    } else {
                        // An empty brand list is not treated as an error: the no-data view shows a
                        // plain icon and stays unclickable, so tapping it does not retry.
                        if (noDataView != null && noDataIcon != null && noDataText != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            sideIndex.setVisibility(View.GONE);
                            noDataIcon.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(getString(R.string.no_brand_data));
                            noDataView.setClickable(false);
                        }
                    }
                } else {
                    // The inherited views are null-checked; the server message is toasted even
                    // when they are missing.
                    if (noDataView != null && noDataIcon != null && noDataText != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        sideIndex.setVisibility(View.GONE);
                        noDataIcon.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(getString(R.string.no_data_reload));
                        noDataView.setClickable(true);
                    }
                    ToastUtil2.show(this, brandListResolver.msg);
                }
                break;
            default:
                break;
        }
    }

    private void scrollToSection(String letter) {
        if (adapter != null) {
            // A result of -1 means no section exists for the letter, and the list stays where it
            // is; otherwise the section number is mapped to its first row.
            int position = adapter.findSectionIndex(letter);
            if (position != -1) {
                position = adapter.getPositionForSection(position);
                listView.setSelection(position);

            }
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // A network failure shows the same clickable reload state as a non-positive status, but
        // without a toast.
        if (noDataView != null && noDataIcon != null && noDataText != null) {
            noDataView.setVisibility(View.VISIBLE);
            sideIndex.setVisibility(View.GONE);
            noDataIcon.setBackgroundResource(R.drawable.reload);
            noDataText.setText(getString(R.string.no_data_reload));
            noDataView.setClickable(true);
        }
    }

    private void findViews() {
        sideIndex = (RightFastIndexView) findViewById(R.id.sideIndex);
        listView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
        tipView = (TextView) findViewById(R.id.list_index);
        sideIndex.setTipView(tipView);

    }
}

/*
 * Lets the user pick an account-opening bank from a server-loaded list and returns the chosen name
 * and id to the caller with result code 979. On create it reads the product line from the intent,
 * looks up the views and requests banks for the stored dept id under tag 1065. A successful
 * response fills the full list and builds the search adapter over the same data; text in the
 * search box swaps the full list for a filtered one. Empty, failed and error responses show the
 * inherited no-data layout, and in its reload form a tap on it sends the request again.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.adapter.BankAdapter;
import com.app.adapter.BankSearchAdapter;
import com.app.bean.request.BanksRequest;
import com.app.bean.resolver.BanksResolver;
import com.app.bean.resolver.BanksResolver.Banks;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.impl.BaseFragmentActivity;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 开户行选择列表
 *
 */
public class BanksActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * 业务线
     */
    private String productLine;
    /**
     * 开户行列表
     */
    private List<Banks> banks;
    /**
     * 已过滤到开户行列表
     */
    private ArrayList<Banks> filteredBanks;
    /**
     * 搜索框
     */
    private EditText searchText;
    /**
     * 开户行列表控件
     */
    private ListView bankList;
    /**
     * 过滤开户行列表控件
     */
    private ListView filteredList;
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 开户行列表适配器
     */
    private BankAdapter bankAdapter;
    /**
     * 开户行过滤列表适配器
     */
    private BankSearchAdapter filterAdapter;
    /**
     * 开户行搜索监听
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text decides the mode: empty shows the full list, anything else shows
            // the filtered list.
            String searchStr = searchText.getText().toString().trim();
            // Filtering goes through the adapter's Filter, which runs asynchronously; the filtered
            // list is shown straight away, and its adapter and click listener are set again on
            // each edit.
            if (!TextUtils.isEmpty(searchStr)) {
                // 通知listview刷新
                filterAdapter.getFilter().filter(searchStr);
                bankList.setVisibility(View.GONE);
                filteredList.setAdapter(filterAdapter);
                filteredList.setTextFilterEnabled(true);
                filteredList.setVisibility(View.VISIBLE);
                filteredList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                            View arg1, int position, long arg3) {
                        // The tapped position indexes the adapter's current filtered result, which
                        // is read at click time rather than when the text changed.
                        filteredBanks = filterAdapter.getFilteredBanks();
                        if (filteredBanks != null && filteredBanks.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("bankName", filteredBanks.get(position).bankName);
                            intent.putExtra("bankId", filteredBanks.get(position).id);
                            // Same result code and extras as a tap in the full list, so the caller
                            // handles both alike.
                            setResult(979, intent);
                            BanksActivity.this.finish();
                        }
                    }
                });
            } else {
                // Clearing the search restores the full list without touching the filter adapter.
                bankList.setVisibility(View.VISIBLE);
                filteredList.setVisibility(View.GONE);
            }
        }
    };
    @Override
    public int getContentViewID() {
        return R.layout.activity_banks;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitleText((String)null);
        readProductLine();
        initViews();
        loadBanks();
    }
    /**
     * 读取业务线
     */
    private void readProductLine() {
        try {
            // The int extra defaults to 1 and is sent as text, so an extra of 2 becomes "2"; if
            // reading it throws, "1" is used.
            productLine = String.valueOf(getIntent().getIntExtra("productLine", 1));
        } catch(Exception e) {
            productLine = "1";
            e.printStackTrace();
        }
    }
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        bankList = (ListView) findViewById(R.id.bank_list);
        searchText = (EditText) findViewById(R.id.autocomplete_search_text);
        filteredList = (ListView) findViewById(R.id.bank_filtered_list);
        // Taps on the no-data layout arrive in onClick, where the R.id.no_data case reloads.
        if (noDataLayout != null) {
            noDataLayout.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
    }
    /**
     * 加载银行列表
     */
    private void loadBanks() {
        // Each load starts from the full list, even after a search or an error.
        bankList.setVisibility(View.VISIBLE);
        filteredList.setVisibility(View.GONE);
        Integer tag = 1065;
        BanksRequest request = new BanksRequest();
        try {
            // If reading deptId from shared preferences throws, the request is sent without it.
            request.deptId = (String) SharePreferenceUtil.getAttributeByKey(this, "deptId", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.productLine = productLine;
        // The tag 1065 is the value onSuccess switches on; R.string.saving is the progress text
        // shown while the request runs.
        go(1065, new Pair(tag, request),
                true, R.string.saving, false,false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Any success first hides the no-data layout; the branches below show it again if needed.
        if(noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
        case 1065:
            BanksResolver resolver = (BanksResolver) response.getData();
            // Only status 1001 is success; a non-empty list is shown, an empty list gets the
            // no-data message, and a null list or any other status gets the reload form.
            if (resolver.status == 1001) {
                banks = resolver.re;
                if (banks != null) {
                    if (banks.size() > 0) {
                        showBanks(banks);
                    } else {
                        //没有数据
                        if (noDataLayout != null && noDataImage != null && noDataText != null) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                            noDataText.setText(R.string.no_data_banks);
                            // The empty-list form is not clickable, so tapping it does not request
                            // the list again.
                            noDataLayout.setClickable(false);
                        }
                    }
                } else {
                    //重新加载提示
                    if (noDataLayout != null && noDataImage != null && noDataText != null) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataLayout.setClickable(true);
                    }
                }
            } else {
                //重新加载提示
                if (noDataLayout != null && noDataImage != null && noDataText != null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataImage.setBackgroundResource(R.drawable.reload);
                    noDataText.setText(R.string.no_data_reload);
                    noDataLayout.setClickable(true);
                }
            }
            break;
        }
    }
    /**
     * banks is final so the click handler below can index it; the search box listener is attached
     * only here, so typing before the first successful load filters nothing.
     */
    private void showBanks(final List<Banks> banks) {
        bankAdapter = new BankAdapter(BanksActivity.this, banks);
        bankList.setAdapter(bankAdapter);
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // Position indexes the full list passed in, the same one the adapter shows.
                intent.putExtra("bankName", banks.get(position).bankName);
                intent.putExtra("bankId", banks.get(position).id);
                setResult(979, intent);
                BanksActivity.this.finish();
            }
        });
        // Built over the same list as the full adapter, so filtered results come from the loaded
        // banks.
        filterAdapter = new BankSearchAdapter(this, banks);
        searchText.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onError(Response response) {
        // The reload form and list clearing happen only when all three no-data views exist;
        // otherwise only the base handling runs.
        super.onError(response);
        if(noDataLayout != null && noDataImage != null && noDataText != null) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataLayout.setClickable(true);
            if(bankAdapter != null) {
                bankAdapter = null;
            }
            if(bankList != null) {
                // Child views are removed from both lists so no stale rows stay visible behind the
                // reload prompt.
                bankList.removeAllViewsInLayout();
            }
            if (filteredList != null) {
                filteredList.removeAllViewsInLayout();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.finish();
            break;
        // Hides the prompt and requests the banks again, which also resets both lists' visibility.
        case R.id.no_data:
            if(noDataLayout != null) {
                noDataLayout.setVisibility(View.GONE);
            }
            loadBanks();
            break;
        }
    }

}

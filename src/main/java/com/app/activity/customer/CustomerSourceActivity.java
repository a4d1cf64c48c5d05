/*
 * Loads the "source" dictionary under action 1028, lists it with the entry from the "source" extra
 * passed to the adapter, and returns the tapped entry's dictName and dictCode to the caller before
 * finishing. A "type" extra of 537 switches the title, the empty-list message and the result code
 * (538 instead of 988). Failed or empty loads show the shared no-data panel, and tapping it when
 * it is clickable repeats the load.
 */
package com.app.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.adapter.CustomerSourceAdapter;
import com.app.bean.request.DictionaryRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户来源选择
 */

public class CustomerSourceActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener {

    //来源值
    private List<DictionaryResolver.DictionaryResultBean> sourceList = new ArrayList<>();
    /**
     * Created in initViews over the initially empty sourceList and refilled by onSuccess.
     */
    private CustomerSourceAdapter sourceAdapter;
    private ListView listView;
    /**
     * Defaults to -1 when the extra is absent, which takes the general branch everywhere.
     */
    private int sourceType;

    protected String getTitleText(){
        return getString(R.string.customersource_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        sourceType = getIntent().getIntExtra("type", -1);
        if(sourceType == 537){
            setTitleText(getString(R.string.potential_source));
        } else {
            setTitleText(getTitleText());
        }
        initViews();
        bindListeners();
        loadSourceList();
    }

    /**
     * Also called by the retry panel. The reply is handled in onSuccess under tag 1028.
     */
    private void loadSourceList() {
        int action = 1028;
        DictionaryRequest req = new DictionaryRequest();
        req.type = "source";
        go(action, new Pair(action, req), true, R.string.saving,
                false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        int action = Integer.parseInt(response.getTag().toString());
        switch (action) {
            case 1028:
                DictionaryResolver sourceResolver = (DictionaryResolver) response
                        .getData();
                // Only status 1001 counts as success. A successful but empty list shows a
                // non-clickable empty panel and leaves the adapter rows unchanged.
                if (sourceResolver.status == 1001) {
                    sourceList = sourceResolver.re;
                    if(sourceList != null && sourceList.size()>0){
                        sourceAdapter.setSources(sourceList);
                    }else{
                        if(noDataLayout!=null && noDataImage != null && noDataText != null){
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                            if(sourceType == 537){
                                noDataText.setText(R.string.no_data_potential_msg);
                            } else {
                                noDataText.setText(R.string.no_data_customersource_msg);
                            }
                            noDataLayout.setClickable(false);
                        }
                    }

                }else {
                    // Any other status shows the clickable reload panel together with the server
                    // message.
                    if(noDataLayout!=null && noDataImage != null && noDataText != null){
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataImage.setBackgroundResource(R.drawable.reload);
                        noDataText.setText(R.string.no_data_reload);
                        noDataLayout.setClickable(true);
                    }
                    ToastUtil2.show(this, sourceResolver.msg);
                }
                break;
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_customer_source;
    }

    /**
     * Tapping the panel hides it and requests the list again; the panel only accepts clicks after
     * setClickable(true) in a failure path.
     */
    private void bindListeners() {
        listView.setOnItemClickListener(this);
        if(noDataLayout!=null){
            noDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(noDataLayout!=null){
                        noDataLayout.setVisibility(View.GONE);
                    }
                    loadSourceList();
                }
            });
        }
    }

    /**
     * The "source" extra goes to the adapter with the list. This must run before bindListeners,
     * which needs listView.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.customer_source_list);
        sourceAdapter = new CustomerSourceAdapter(sourceList, this,
                getIntent().getStringExtra("source"));
        listView.setAdapter(sourceAdapter);
    }

    /**
     * Network failure shows the same clickable reload panel as a failed status.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        if(noDataLayout!=null && noDataImage != null && noDataText != null){
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.drawable.reload);
            noDataText.setText(R.string.no_data_reload);
            noDataLayout.setClickable(true);
        }

    }

    /**
     * The tapped row is read from the adapter's list. Its dictName is returned as "source" and its
     * dictCode as "sourceId", under result code 538 for type 537 and 988 otherwise.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.putExtra("source", ((DictionaryResolver.DictionaryResultBean) sourceAdapter.getSources().get(position)).dictName);
        intent.putExtra("sourceId", ((DictionaryResolver.DictionaryResultBean) sourceAdapter.getSources().get(position)).dictCode);
        if(sourceType == 537){
            setResult(538, intent);
        } else {
            setResult(988, intent);
        }

        finish();
    }
}

/*
 * Shows a pickable list of customer channels fetched from a dictionary lookup and hands the chosen
 * entry back to the calling screen. onCreateContent builds the list and its adapter, sends the
 * request tagged 1028, then attaches the click listener. onSuccess fills the adapter from the
 * reply, and onItemClick returns the tapped entry's name and code as the activity result.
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
 * 客户来源
 */

public class CustomersChannelActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    private CustomerSourceAdapter adapter;

    private ListView listView;


    protected String getTitleString() {
        return getString(R.string.customerchannel_title);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_custemer_add_source;
    }



    /**
     * Starts empty so the adapter can be built before any data arrives; a successful reply points
     * this field at a new list rather than filling it in place, which is why onSuccess also calls
     * setSources.
     */
    private List<DictionaryResolver.DictionaryResultBean> channels = new ArrayList<DictionaryResolver.DictionaryResultBean>();

    @Override
    public void onCreateContent(Bundle saveBundle) {
        setTitleText(getTitleString());
        // initViews runs before the request so the adapter already exists when onSuccess calls
        // setSources on it.
        initViews();
        requestChannels();
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(this);
    }


    private void requestChannels() {
        DictionaryRequest request = new DictionaryRequest();
        request.type = "channel";
        go(1028, new Pair<Integer, DictionaryRequest>(1028,
                request), true, R.string.saving, false, false);
    }

    @Override
    public void onSuccess(Response REQ) {
        super.onSuccess(REQ);
        switch (Integer.parseInt(REQ.getTag().toString())) {
            case 1028:
                DictionaryResolver dictionaryResolver = (DictionaryResolver) REQ.getData();
                // Status 1001 is the success code; any other status leaves the current list
                // untouched and only shows the server message.
                if (dictionaryResolver.status == 1001) {
                    channels = dictionaryResolver.re;
                    adapter.setSources(channels);
                } else {
                    ToastUtil2.show(this,dictionaryResolver.msg);
                }
                break;
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.customer_channel_list);
        // The channel name passed in by the caller, if any, is given to the adapter; without one
        // the adapter receives "-1".
        if (getIntent().getStringExtra("channel") != null) {
            adapter = new CustomerSourceAdapter(channels, this, getIntent().getStringExtra("channel"));
        } else {
            adapter = new CustomerSourceAdapter(channels, this, "-1");
        }

        listView.setAdapter(adapter);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // Both extras come from the adapter's own list, so the position matches the rows shown;
        // the caller must check for result code 966.
        data.putExtra("channel", adapter.getSources().get(position).dictName);
        data.putExtra("channelId", adapter.getSources().get(position).dictCode);
        setResult(966, data);
        CustomersChannelActivity.this.finish();
    }

}

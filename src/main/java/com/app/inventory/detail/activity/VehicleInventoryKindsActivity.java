/*
 * Lets the user pick an inventory kind from a list fetched from the server and returns the choice
 * to the caller. onCreateContent reads the preselected inventory_type extra, sets up the views and
 * adapter, then sends request 1080 for the current user. onSuccess fills the adapter or shows the
 * no-data layout, and onError shows a clickable reload layout. Tapping that layout sends the
 * request again, and tapping a row finishes the screen with result code 1100 carrying the chosen
 * item.
 */
package com.app.inventory.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.inventory.detail.adapter.VehicleInventoryKindsAdapter;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsBean;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsRequest;
import com.app.inventory.detail.http.inventorykinds.VehicleInventoryKindsResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.util.List;

/**
 * 选择盘点类型
 *
 */
public class VehicleInventoryKindsActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView listView;

    private VehicleInventoryKindsAdapter adapter;

    protected RelativeLayout noDataLayout;

    protected ImageView noDataImage;

    protected TextView noDataMsg;

    /**
     * Is -1 when the caller passes no inventory_type extra. It is given to the adapter when the
     * adapter is built.
     */
    private Integer inventoryType;

    @Override
    public void onCreateContent(Bundle savedInstanceState)
    {
        super.onCreateContent(savedInstanceState);
        // readIntent must run before setupAdapter, which hands inventoryType to the adapter.
        // initViews must run before bindListeners and setupAdapter, which use the views it finds.
        readIntent();
        initViews();
        bindListeners();
        setupAdapter();
        requestKinds();
    }

    @Override
    public int getContentViewID()
    {
        return R.layout.activity_vehicle_inventory_kinds;
    }

    private void initViews()
    {
        setTitleText(getString(R.string.vheicle_inventory_type));

        listView = (ListView) findViewById(R.id.listview);

        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        noDataImage = (ImageView) findViewById(R.id.no_data_img);
        noDataMsg = (TextView) findViewById(R.id.no_data_msg);
    }

    private void bindListeners()
    {
        listView.setOnItemClickListener(this);

        noDataLayout.setOnClickListener(this);
    }

    private void readIntent()
    {
        inventoryType = getIntent().getIntExtra("inventory_type", -1);
    }

    private void setupAdapter()
    {
        adapter = new VehicleInventoryKindsAdapter(this, inventoryType);
        listView.setAdapter(adapter);
    }

    private void requestKinds()
    {
        //盘点的类型
        final Integer requestKinds = 1080;

        VehicleInventoryKindsRequest request = new VehicleInventoryKindsRequest();

        long userId;
        try
        {
            // If the stored userId cannot be cast to a String or parsed as a long, the exception
            // is caught and the request is not sent.
            userId = Long.valueOf((String) SharePreferenceUtil.getAttributeByKey(VehicleInventoryKindsActivity.this, "userId", 0));
            request.setUserId(userId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        // 1080 matches the tag that onSuccess and onError switch on.
        go(1080, new Pair(requestKinds, request), true, R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response)
    {
        super.onSuccess(response);
        switch (Integer.parseInt(response.getTag().toString()))
        {
            case 1080:
            {
                VehicleInventoryKindsResolver resolver = (VehicleInventoryKindsResolver) response.getData();
                // A status above 0 means the list arrived. Any other status brings up the
                // clickable reload layout.
                if (resolver.status > 0)
                {
                    List<VehicleInventoryKindsBean> list = resolver.re;
                    if (null != list && list.size() > 0)
                    {
                        // Old rows are cleared before the new ones are added, so a reload replaces
                        // the list rather than duplicating it.
                        adapter.clearData();
                        adapter.addItems(list);

                        // The no-data text and icon are still set here, but the layout is hidden
                        // because rows exist.
                        showEmptyState(R.string.no_data_banks, R.drawable.no_data_icon, false, View.GONE);
                    }
                    else
                    {
                        // An empty list shows the no-data layout without making it clickable, so a
                        // tap does not reload.
                        showEmptyState(R.string.no_data_banks, R.drawable.no_data_icon, false, View.VISIBLE);
                    }
                }
                else
                {
                    showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                }
            }
            break;
        }
    }

    @Override
    public void onError(Response response)
    {
        super.onError(response);
        switch (Integer.parseInt(response.getTag().toString()))
        {
            case 1080:
                showEmptyState(R.string.no_data_reload, R.drawable.reload, true, View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        // The selected kind is returned under the key inventoryKind with result code 1100.
        intent.putExtra("inventoryKind", adapter.getItem(position));
        setResult(1100, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.no_data:    //网络异常
                // The layout is made non-clickable while the request runs, so repeated taps do not
                // send duplicate requests. onSuccess or onError then set its state again.
                showEmptyState(R.string.no_data_reload, R.drawable.reload, false, View.VISIBLE);
                requestKinds();
                break;
        }
    }

    /**
     * visible is a View visibility constant applied to the layout. clickable decides whether a tap
     * on the layout reaches onClick and reloads.
     */
    private void showEmptyState(int stringId, int drawableId, boolean clickable, int visible)
    {
        if (noDataMsg != null && noDataImage != null && noDataLayout != null)
        {
            noDataMsg.setText(getString(stringId));
            noDataImage.setBackgroundResource(drawableId);
            noDataLayout.setVisibility(visible);
            noDataLayout.setClickable(clickable);
        }
    }
}

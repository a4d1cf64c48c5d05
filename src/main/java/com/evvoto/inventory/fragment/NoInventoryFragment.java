/*
 * Shows the inventory records stored in the local InventoryDao table, newest id first, with an
 * empty-state layout when there are none. loadInventoryList is the single loader: it runs in
 * onActivityCreated, on reloadList from the parent pager fragment, on either pull refresh, and on
 * a click on the empty layout. Tapping a row marks it clicked, saves that to the database and
 * opens InventoryDetailActivity. A long press asks for confirmation, then deletes the record's
 * rows from both the main and detail tables. The DAO is closed in onDestroyView and reopened
 * through getInstance on the next load.
 */
package com.evvoto.inventory.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.view.PullToRefreshView;
import com.app.widget.CustomDialog;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.inventory.activity.InventoryDetailActivity;
import com.evvoto.inventory.adapter.NoInventoryAdapter;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.db.InventoryDetailDao;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NoInventoryFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * 列表
     * 
     * @Fields listView
     */
    private ListView listView;

    /**
     * 数据为空布局
     * 
     * @Fields noDataLayout
     */
    protected RelativeLayout noDataLayout;

    /**
     * 数据为空图片
     * 
     * @Fields noDataImage
     */
    protected ImageView noDataImage;

    /**
     * 数据为空提示语
     * 
     * @Fields noDataMessage
     */
    protected TextView noDataMessage;

    /**
     * 刷新视图
     * 
     * @Fields pullToRefreshView
     */
    private PullToRefreshView pullToRefreshView;

    /**
     * 适配器
     * 
     * @Fields inventoryAdapter
     */
    private NoInventoryAdapter inventoryAdapter;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView
                = inflater.inflate(R.layout.fragment_no_inventory, null);
        //  初始化界面
        initViews(contentView);
        // 绑定监听
        bindListeners();

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInventoryList();
    }

    /**
     * 
     * 初始化界面
     * @param contentView    根视图
     */
    private void initViews(View contentView) {

        noDataLayout = (RelativeLayout) contentView.findViewById(R.id.no_data);
        noDataImage = (ImageView) contentView.findViewById(R.id.no_data_img);
        noDataMessage = (TextView) contentView.findViewById(R.id.no_data_msg);

        pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.pull_to_refresh);
        // Both pull gestures are switched off here, although bindListeners still registers this
        // fragment for header and footer refresh.
        pullToRefreshView.setHeaderEnabled(false);
        pullToRefreshView.setFooterEnabled(false);

        listView = (ListView) contentView.findViewById(R.id.list_view);
        // Created once per view; loadInventoryList builds a new one only if this field is still
        // null.
        inventoryAdapter = new NoInventoryAdapter(getActivity());
        listView.setAdapter(inventoryAdapter);
    }

    private void bindListeners() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 添加长按点击事件
        listView.setOnItemLongClickListener(this);
    }

    /**
     * 加载本地盘点列表
     */
    private void loadInventoryList() {
        try{
            // Passes no selection and orders by id descending, so the record with the highest id
            // is listed first.
            List<InventoryItemBean> inventoryList = InventoryDao.getInstance(getActivity()).queryList(null,"id desc");

            // A null result and an empty list both lead to the empty-state branch.
            if (inventoryList != null && inventoryList.size() > 0) {
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(View.GONE);
                }
                if (listView != null) {
                    if (inventoryAdapter == null) {
                        inventoryAdapter = new NoInventoryAdapter(getActivity());
                        listView.setAdapter(inventoryAdapter);
                    }
                    // clearData followed by addItems replaces the whole list, so repeated reloads
                    // do not duplicate rows.
                    inventoryAdapter.clearData();
                    inventoryAdapter.addItems(inventoryList);
                }
            }else{
                if(inventoryAdapter!=null){
                    // The empty branch uses clearAll instead of clearData, so rows from an earlier
                    // load do not remain.
                    inventoryAdapter.clearAll();
                }
                // All three empty-state views must exist; they are null until initViews has run.
                if (noDataLayout != null && noDataImage != null && noDataMessage != null) {
                    noDataMessage.setText(R.string.no_datas);
                    noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setClickable(false);
                }
            }
        }catch (Exception e){
            // Any failure while querying or filling the list is printed and swallowed, so the list
            // keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    /**
     * 
     * 刷新界面
     */
    public void reloadList() {
        // Public entry point called by InventoryFragment's broadcast receiver.
        loadInventoryList();
    }

    /**
     * 列表条目点击事件，进入详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), InventoryDetailActivity.class);
        // The bean is read from the adapter at the tapped position. Its click flag is then set to
        // 1 and saved by inventoryItemId, and notifyDataSetChanged redraws the row before the
        // detail screen opens.
        InventoryItemBean bean = inventoryAdapter.getItem(position);
        intent.putExtra("item_no_inventory", bean);
        bean.click = 1;
        InventoryDao.getInstance(getActivity()).update("inventoryItemId", new String[]{bean.inventoryItemId + ""}, bean);
        inventoryAdapter.notifyDataSetChanged();
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed together with the view; onActivityCreated calls getInstance again when the view
        // is rebuilt.
        InventoryDao.getInstance(getActivity()).close();
    }

    /*
     * (non-Javadoc)
     * @see com.app.view.PullToRefreshView.OnFooterRefreshListener#onFooterRefresh(com.app.view.PullToRefreshView)
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loading is synchronous, so the footer is marked complete only after the list has been
        // refilled.
        loadInventoryList();
        pullToRefreshView.onFooterRefreshComplete();
    }

    /*
     * (non-Javadoc)
     * @see com.app.view.PullToRefreshView.OnHeaderRefreshListener#onHeaderRefresh(com.app.view.PullToRefreshView)
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Same sequence as the footer refresh: reload first, then end the header refresh.
        loadInventoryList();
        pullToRefreshView.onHeaderRefreshComplete();
    }

    /**
     * 
     * 点击无数据布局时重新加载列表
     * 
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // 加载本地盘点列表
                loadInventoryList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Stays false only when the fragment has no activity. Otherwise it is true even if the
        // dialog is not shown because the activity is finishing.
        boolean handled = false;
        Activity activity = getActivity();
        if (activity != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(activity.getApplicationContext().getString(R.string.version_title));
            builder.setMessage(activity.getApplicationContext().getString(R.string.ucarss_inventory_delete_list));
            builder.setGravity2(1);
            builder.setPositiveButton(getActivity().getString(R.string.ucarss_confirm),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //删除主表
                            InventoryDao.getInstance(getActivity()).delete("inventoryItemId",new String[]{((InventoryItemBean)inventoryAdapter.getItem(position)).inventoryItemId + ""});
                            //删除明细表
                            InventoryDetailDao.getInstance(getActivity()).delete("inventoryItemId",new String[]{((InventoryItemBean)inventoryAdapter.getItem(position)).inventoryItemId+""});
                            // 更新未上传列表数据
                            inventoryAdapter.removeItem(position);
                            // 列表为空时显示没有数据界面
                            if (inventoryAdapter != null && inventoryAdapter.getCount() <= 0) {
                                if (noDataLayout != null && noDataImage != null && noDataMessage != null) {
                                    noDataMessage.setText(R.string.no_datas);
                                    noDataImage.setBackgroundResource(R.drawable.no_data_icon);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataLayout.setClickable(false);
                                }
                            }
                            // Reports the deletion to the analytics service under this event name.
                            MobclickAgent.onEvent(getActivity().getApplicationContext(), "UCSS_INVENTORY_ORDER_DEL");
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getActivity().getString(R.string.ucarss_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CustomDialog customDialog = builder.create();
            // Not cancelable, so the dialog closes only through the confirm or cancel button.
            customDialog.setCancelable(false);

            // activity未结束时弹出对话框
            if (!activity.isFinishing()) {
                customDialog.show();
            }
            handled = true;
        }

        return handled;
    }
}

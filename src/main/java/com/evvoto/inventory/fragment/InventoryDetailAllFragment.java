/*
 * Shows the full list of inventory detail items in a RecyclerView, taken from the inventoryAllList
 * argument at creation or replaced later through setList. A non-empty list is shown with an
 * InventoryDetailAdapter, and each row tap is passed on as the tapped item to the
 * DetailItemListener set by the owner. An empty or missing list swaps in a NoDataRecyclerAdapter
 * empty view, and getScrollableView hands the list to the ScrollAware handling.
 */
package com.evvoto.inventory.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ucs.R;
import com.evvoto.inventory.adapter.InventoryDetailAdapter;
import com.evvoto.inventory.adapter.NoDataRecyclerAdapter;
import com.evvoto.inventory.http.bean.InventoryDetailItemBean;
import com.evvoto.inventory.view.DividerDecoration;
import com.evvoto.inventory.view.ScrollAware;

import java.util.List;

public class InventoryDetailAllFragment extends ScrollAbleFragment implements ScrollAware.ScrollAbleFragmentListener {

    private RecyclerView recyclerView;
    private InventoryDetailAdapter adapter;
    /**
     * The list read from the arguments; it is emptied and released in onDestroy.
     */
    private List<InventoryDetailItemBean> detailList;

    private DetailItemListener listener;
    private NoDataRecyclerAdapter emptyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //外部跳转对应的参数
        Bundle args = getArguments();
        if (args != null) {
            // Unchecked cast: the argument must hold a serializable List of
            // InventoryDetailItemBean.
            detailList = (List<InventoryDetailItemBean>) args.getSerializable("inventoryAllList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_detail_all, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is set before updateList attaches an adapter.
        updateList();
    }

    private void initView(View view) {
        /**
         * 初始化View
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerDecoration(0));
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initItemClick() {
        if (adapter != null) {
            // Each list load sets a fresh listener; the tapped position is looked up in the
            // adapter, so the item reported is the one currently shown.
            adapter.setItemClickListener(new InventoryDetailAdapter.DetailItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //点击不同品牌下的子item，直接获取当前的某一个item
                    InventoryDetailItemBean item = (InventoryDetailItemBean) adapter.getItem(position);
                    if (listener != null) {
                        listener.onDetailItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Clears earlier rows, attaches the adapter, then adds detailList; an empty or missing list
     * shows the empty adapter instead.
     */
    private void updateList() {
        if (detailList != null && detailList.size() > 0) {
            if (adapter == null) {
                adapter = new InventoryDetailAdapter();
            }
            adapter.clearItems();
            recyclerView.setAdapter(adapter);
            initItemClick();
            adapter.addItems(detailList);
        } else {
            if (emptyAdapter == null) {
                emptyAdapter = new NoDataRecyclerAdapter(getActivity(), null, true);
            }
            recyclerView.setAdapter(emptyAdapter);
        }
    }

    /**
     * detailList is left unchanged; the new items go to the adapter only.
     */
    public void setList(List<InventoryDetailItemBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            if (adapter == null) {
                adapter = new InventoryDetailAdapter();
            }
            adapter.clearItems();
            // The view is switched to the item adapter here only when an empty adapter was created
            // earlier, which is the case where the view may be showing it.
            if (emptyAdapter != null) {
                recyclerView.setAdapter(adapter);
            }
            initItemClick();
            adapter.addItems(dataList);
        } else {
            if (emptyAdapter == null) {
                emptyAdapter = new NoDataRecyclerAdapter(getActivity(), null, true);
            }
            recyclerView.setAdapter(emptyAdapter);
        }
    }

    @Override
    public View getScrollableView() {
        // Hands the RecyclerView to the ScrollAware handling.
        return recyclerView;
    }

    public interface DetailItemListener {
        public void onDetailItemClick(InventoryDetailItemBean item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Items are cleared when the view is destroyed, and updateList refills them from
            // detailList if the view is created again.
            adapter.clearItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailList != null && detailList.size() > 0) {
            // The list is emptied and the reference dropped only when it held items.
            detailList.clear();
            detailList = null;
        }
    }

    /**
     * 暴露 DetailItemListener 给 fragment
     */
    public void setListener(DetailItemListener listener) {
        this.listener = listener;
    }
}

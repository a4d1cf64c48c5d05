/*
 * Searches orders by a typed keyword, lists the results, and opens an order's detail page when a
 * row is tapped. A tap near the search box's right-side drawable calls reloadOrders, which resets
 * to page 1 and calls loadOrders. loadOrders builds an OrderItemRequest and sends it through the
 * inherited go call tagged 1120. onSuccess and onError, matched by that tag, fill the
 * OrderListAdapter or switch the inherited empty view between a no-data state and a tap-to-reload
 * state. The adapter is built on the orders field, so its replaceItems changes that same list.
 */
package com.norsalor.orders.detail.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.norsalor.orders.detail.details.activity.OrderDetailActivity;
import com.norsalor.orders.detail.fragment.adapter.OrderListAdapter;
import com.norsalor.orders.detail.fragment.http.OrderItemListBean;
import com.norsalor.orders.detail.fragment.http.OrderItemRequest;
import com.norsalor.orders.detail.fragment.http.OrderItemResolver;
import com.norsalor.orders.detail.fragment.http.OrderSaleItenBean;
import com.framework.util.SharePreferenceUtil;
import com.ucs.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OrderListSearchActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView backButton;

    private ListView orderList;	// 订单列
    private OrderListAdapter adapter;

    /**
     * 搜索框
     */
    private EditText searchInput;



    /**
     * Both are sent with every request; page is set back to 1 by reloadOrders and by the empty
     * view's reload click.
     */
    private int pageSize = 30;
    private int page = 1;
    /**
     * Shared with each OrderListAdapter built here; the adapter keeps this reference, so its
     * replaceItems clears and refills this list.
     */
    private List<OrderSaleItenBean> orders = new ArrayList<OrderSaleItenBean>();


    @Override
    public int getContentViewID() {
        return R.layout.activity_distributor__order_search;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        initBackButton();
        initViews();
        bindListeners();
    }

    private void initBackButton() {


        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initViews() {

        searchInput = (EditText) findViewById(R.id.search_et);
        orderList = (ListView) findViewById(R.id.distributor_list);

        //创建列表adapter
        adapter = new OrderListAdapter(this, orders);
        orderList.setAdapter(adapter);

    }

    private void bindListeners() {
        orderList.setOnItemClickListener(this);

        // touchListener either starts a search or shows the keyboard, depending on where the tap
        // lands.
        searchInput.setOnTouchListener(touchListener);


        // emptyView is not declared in this class, so it comes from the base class and may be
        // null; the guard makes the click hookup optional.
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }

        //订单列表选择
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderListSearchActivity.this, OrderDetailActivity.class);
                // The position indexes the adapter's list, which is the same list the adapter was
                // built on; the order id is sent under the "distIdKey" extra.
                intent.putExtra("distIdKey", adapter.getItems().get(position).id);
                // Request code 37; onActivityResult checks for result code 37 and ignores the
                // request code.
                startActivityForResult(intent, 37);
            }
        });
    }


    private void loadOrders(int page, int pageSize, boolean showLoading) {
        // The trimmed search text is the keyword; an empty key shows a prompt toast and sends no
        // request.
        String key = searchInput.getText().toString().trim();
        if(StringUtil.isEmpty(key)) {
            ToastUtil2.show(this, "请输入供应商名称/手机号/订单号");
        }else{
            // 1120 is also the response tag: onSuccess parses the tag back to an int and matches
            // it against the same number.
            int REQUEST_CODE = 1120;
            OrderItemRequest req = new OrderItemRequest();

            try{
                // The stored userId is parsed as a Long; if it is not a number, the exception is
                // printed and userId stays null in the request.
                req.userId = Long.valueOf((String)SharePreferenceUtil.getAttributeByKey(this, "userId", 0));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            req.pageSize = pageSize;
            req.page = page;
            req.saleOrderStatus = 0;
            req.keywords=key;
            go(REQUEST_CODE, new Pair(REQUEST_CODE, req), showLoading, R.string.loading, false,false);

        }
    }

    /**
     * Rebuilds the adapter on the same orders list and resets to the first page before requesting,
     * with the loading indicator shown.
     */
    public void reloadOrders() {
        if(orderList != null) {
            orderList.removeAllViewsInLayout();
            adapter = new OrderListAdapter(this, orders);
            orderList.setAdapter(adapter);
        }
        page = 1;
        loadOrders(page, pageSize, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Reached through the empty view's click listener when the clicked view has the
            // no_data id: it hides the empty view and reloads page 1.
            case R.id.no_data: {
                page = 1;
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                loadOrders(page, pageSize, true);
            }
            break;

            default:
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Hidden first so a previous empty state does not stay over fresh results.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        switch (Integer.parseInt(response.getTag().toString())) {

            case 1120: {
                OrderItemResolver result = (OrderItemResolver)response.getData();
                // A positive status counts as success; zero or below shows the reload state and a
                // toast with the server's message.
                if(result.status > 0) {
                    OrderItemListBean resultSale = result.re;
                    if(resultSale != null) {
                        // Replaces rather than appends, so each response shows only its own rows.
                        adapter.replaceItems(resultSale.rows);

                        // Example: a search that returns 0 rows leaves the adapter with 0 items,
                        // so the non-clickable no-data state is shown.
                        if (resultSale.rows.size() <= 0 && adapter.getItems().size() < 1) {
                            if(emptyView != null && emptyIcon != null && emptyText != null) {
                                showEmptyState(false);
                            }
                        }
                        if (resultSale.count.intValue() <= 0) {
                        }
                    }else{
                        // A success status with no result body is treated like a failure: reload
                        // state plus a toast of msg.
                        if(emptyView != null && emptyIcon != null && emptyText != null) {
                            showEmptyState(true);
                        }
                        ToastUtil2.show(OrderListSearchActivity.this, "" + result.msg);
                    }
                }else{
                    if(emptyView != null && emptyIcon != null && emptyText != null) {
                        showEmptyState(true);
                    }
                    ToastUtil2.show(OrderListSearchActivity.this, result.msg);
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // All three empty-view parts must exist; only then is the reload state shown and the list
        // cleared through replaceItems(null), which also empties the shared orders list.
        if(emptyView != null && emptyIcon != null && emptyText != null) {
            showEmptyState(true);
            if(orderList != null) {
                orderList.removeAllViewsInLayout();
                if(adapter != null) {
                    adapter.replaceItems(null);
                }
            }
        }

    }


    /**
     * 切换显示空结果
     *
     * @param needReload true, 网络原因后，重新加载；false，网络无数据
     */
    private void showEmptyState(boolean needReload) {
        // True makes the view clickable so a tap reaches onClick and reloads; false shows the
        // no-data icon and text and disables clicks.
        if(needReload) {//show reload button
            emptyView.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(R.drawable.reload);
            emptyText.setText(R.string.no_data_reload);
            emptyView.setClickable(true);
        }else {//show no data
            emptyView.setVisibility(View.VISIBLE);
            emptyIcon.setBackgroundResource(R.drawable.no_data_icon);
            emptyText.setText(R.string.no_datas);
            emptyView.setClickable(false);
        }
    }






    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
            // right-side drawable; without one, the tap is left to the EditText.
            Drawable drawableRight = searchInput.getCompoundDrawables()[2];

            if (drawableRight == null)
                return false;

            // Only the finger-up event acts, so one tap triggers at most one search.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;

            // The hit area is the drawable plus 100 pixels to its left. Example: width 600, right
            // padding 20 and drawable width 40 give a threshold of 440, so a tap at x = 450
            // searches and a tap at x = 430 shows the keyboard.
            if(event.getX() > searchInput.getWidth()
                    - searchInput.getPaddingRight()
                    - drawableRight.getIntrinsicWidth() - 100) {

                searchInput.clearFocus();
                try {
                    hideSoftInput(searchInput);
                }catch (Exception e){
                    e.printStackTrace();
                }

                //加载搜索结果
                reloadOrders();
            }else{
                showSoftInput(searchInput);
            }
            // Returning false lets the EditText still handle the touch itself.
            return false;
        }
    };

    /**
     * On API level 10 and below it sets the input type to none; on later levels it calls
     * setShowSoftInputOnFocus(false) by reflection so focusing the box does not raise the
     * keyboard. Any failure is printed and ignored.
     */
    public void hideSoftInput(EditText editText) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= 10) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus = null;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        new Class[] {boolean.class});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示软键盘
     *
     * @param editText
     */
    private void showSoftInput(EditText editText){
        try {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The box is focused before the input method is asked to show the keyboard for it.
                editText.requestFocus();
                imm.showSoftInput(editText, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**子页面关闭执行逻辑
     * @param requestCode 请求码
     * @param resultCode  子页面返回码
     * @param data  intent
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 37 from the detail page is passed up to this activity's caller, and the
        // search page closes too.
        if(resultCode == 37){
            setResult(37);
            finish();
        }

    }
}

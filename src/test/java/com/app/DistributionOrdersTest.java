/*
 * Robolectric tests for the distribution admin's orders on DistributionHomepageActivity: the list
 * by status page, search, detail, cancel, create, edit and paper upload. Most child screens are
 * started for a result. follow drains the intents the parent started for a result and keeps the
 * wanted screen's request code in requestCodes. returnTo later passes that code, the child's
 * result code and its result intent to the parent's onActivityResult, so the parent reacts as it
 * would on a device. currentList finds the shown status page without creating pages, and rows
 * reads its OrderSaleItenBean items. Tests seed or edit records in driver.server.data before
 * opening screens and check those records after each submit.
 */
package com.app;

import static com.app.AppDriver.answerPhotoPicker;
import static com.app.AppDriver.deliverToRunning;
import static com.app.AppDriver.dialogView;
import static com.app.AppDriver.loaded;
import static com.app.AppDriver.tapSearchIcon;
import static com.app.AppDriver.tapText;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.view.PullToRefreshView;
import com.norsalor.credit.detail.view.CreditPhotoItem;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.VehicleSearchActivity;
import com.norsalor.manage.distributorlist.activity.DistributorSearchActivity;
import com.norsalor.manage.distributorlist.adapter.DistributorListAdapter;
import com.norsalor.orders.detail.banks.BanksDistributionActivity;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.orders.detail.details.activity.OrderDetailActivity;
import com.norsalor.orders.detail.edit.activity.OrderEditActivity;
import com.norsalor.orders.detail.finance.activity.FinanceInfoActivity;
import com.norsalor.orders.detail.fragment.OrderListSearchActivity;
import com.norsalor.orders.detail.fragment.adapter.OrderListAdapter;
import com.norsalor.orders.detail.fragment.http.OrderSaleItenBean;
import com.norsalor.orders.detail.upload.activity.OrderInfoUploadActivity;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The distribution admin's orders: the 订单 tab with its status tabs, search, an order's detail,
 * cancel, create (distributor, vehicle, finance, bank), edit and the upload of its sales papers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DistributionOrdersTest {
    /**
     * One driver per test through the JUnit rule; it holds the server whose data the screens read
     * and change.
     */
    @Rule
    public final AppDriver driver = new AppDriver();
    /**
     * Request codes by child screen, written by follow and read by returnTo. A child opened only
     * through driver.follow, such as the vehicle screens, has no entry, so returnTo is only for
     * children opened through follow.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();

    private DistributionHomepageActivity home() {
        // The home for the "dist" account; every order flow starts from its 订单 tab.
        return driver.home("dist", DistributionHomepageActivity.class);
    }

    /** The frame number of the distribution vehicle 8102 (not prepared: no special approval needed). */
    private static final String UNPREPARED_FRAME = "LSVAM4187N2000102";

    private String distName(long id) {
        // Tests compare screens against this name rather than a literal, so edits to the record
        // carry through.
        return driver.record("distributors", id).getString("name");
    }

    /** Opens the 订单 tab and waits for the first status page to list its orders. */
    private ListView ordersTab(DistributionHomepageActivity home) {
        // Opening the tab starts the first status page's load.
        home.findViewById(R.id.order_but).performClick();
        // The current page may not exist yet, and its list may be empty until the load answers, so
        // both are waited on.
        AppDriver.waitFor(() -> currentList(home) != null && !rows(currentList(home)).isEmpty());
        return currentList(home);
    }

    /** The order list of the status page that the pager shows. */
    private static ListView currentList(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.order_viewpager);
        // Returns null until the pager has an adapter with pages; callers wait until the result is
        // not null.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // The pages that the pager's adapter holds, by position (read without making one).
        List<?> pages;
        try {
            // Reads FragmentStatePagerAdapter's private fragments list, indexed by position. If
            // the field is not found, the checked exception is rethrown below and the test fails
            // with it as the cause.
            java.lang.reflect.Field field = android.support.v4.app.FragmentStatePagerAdapter.class.getDeclaredField("fragments");
            field.setAccessible(true);
            pages = (List<?>) field.get(pager.getAdapter());
        } catch (ReflectiveOperationException e) {
            // Wrapped as unchecked so the lambdas passed to waitFor can call this.
            throw new RuntimeException(e);
        }
        // The list can be shorter than the current position, or hold null there, while that page
        // is not created; both give null.
        Fragment page = pages.size() > pager.getCurrentItem() ? (Fragment) pages.get(pager.getCurrentItem()) : null;
        // A page whose view is not created yet also gives null.
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.order_list);
    }

    private static List<OrderSaleItenBean> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a header or footer, such as the no-more footer, wraps its adapter, so the
        // wrapped OrderListAdapter is unwrapped first.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The order rows, without headers or footers, in list order.
        return ((OrderListAdapter) adapter).getItems();
    }

    private static int position(ListView list, String orderNo) {
        // Matches OrderNo exactly and returns the first match; an order that is not listed fails
        // the test.
        List<OrderSaleItenBean> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (orderNo.equals(rows.get(i).OrderNo)) {
                return i;
            }
        }
        throw new AssertionError(orderNo + " not listed");
    }

    /** Taps the row of the order and opens its detail once loaded. */
    private OrderDetailActivity openDetail(ListView list, String orderNo) {
        // The list of a page of the home, or of the search screen.
        int position = position(list, orderNo);
        // The list must be at its top with no header rows, so the item index is both the adapter
        // position and the child index.
        list.performItemClick(list.getChildAt(position), position, position);
        // The list's context is the home or the search screen; its started-for-result intents give
        // the detail's request code.
        OrderDetailActivity detail = follow((Activity) list.getContext(), OrderDetailActivity.class);
        // The sales code text is filled only once the detail has loaded.
        AppDriver.waitFor(() -> text(detail, R.id.fx_bill_sales_code).length() > 0);
        return detail;
    }

    /** Opens the screen that the parent started for a result last, keeping the request code. */
    private <T extends Activity> T follow(Activity parent, Class<T> type) {
        Integer code = null;
        ShadowActivity.IntentForResult started;
        // Drains every intent started for a result, so older ones do not linger for the next
        // follow.
        while ((started = shadowOf(parent).getNextStartedActivityForResult()) != null) {
            // Keeps the request code of the last intent whose component is the wanted class; if
            // none matches, the code stays null.
            if (type.getName().equals(started.intent.getComponent().getClassName())) {
                code = started.requestCode;
            }
        }
        // Opens the child screen that the driver tracks as started, while this method keeps the
        // request code.
        T child = driver.follow(type);
        requestCodes.put(child, code);
        return child;
    }

    /** Hands the result that the finished child set to the screen that started it. */
    private void returnTo(Activity parent, Activity child) {
        // The child must have finished, and so set its result, before it is delivered.
        assertTrue(child.isFinishing());
        // Delivers the stored request code with the child's result code and intent; a child
        // missing from the map gives a null code, which fails when unboxed.
        shadowOf(parent).callOnActivityResult(requestCodes.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the work the parent posted in its onActivityResult, such as reloading its list.
        AppDriver.idle();
    }

    @Test
    public void ordersTabListsTheUsersOrdersByStatus() {
        DistributionHomepageActivity home = home();
        ListView list = ordersTab(home);
        // The first status page lists all six seeded orders, newest first.
        assertEquals(6, rows(list).size());
        assertEquals("FX202405090003", rows(list).get(0).OrderNo);
        String texts = AppDriver.texts(home.getWindow().getDecorView());
        assertTrue(texts, texts.contains(distName(1)));
        assertTrue(texts, texts.contains("付款方式：全款"));

        // Tapping the indicator text switches the pager to the 待审批 page.
        tapText(home.findViewById(R.id.order_indicator), "待审批");
        // That page has its own list, which reloads to the one order waiting for approval.
        AppDriver.waitFor(() -> currentList(home) != null && rows(currentList(home)).size() == 1);
        assertEquals("FX202405080002", rows(currentList(home)).get(0).OrderNo);
        assertEquals("待审批", rows(currentList(home)).get(0).saleOrderStatusStr);
    }

    @Test
    public void searchFindsOrdersByDistributorPhoneOrNumber() {
        DistributionHomepageActivity home = home();
        ordersTab(home);
        home.findViewById(R.id.iv_order_search).performClick();
        OrderListSearchActivity search = follow(home, OrderListSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_et);
        ListView list = (ListView) search.findViewById(R.id.distributor_list);

        // An empty search is refused with a toast.
        tapSearchIcon(input);
        assertEquals("请输入供应商名称/手机号/订单号", ShadowToast.getTextOfLatestToast());

        input.setText(distName(2));
        tapSearchIcon(input);
        // A distributor name finds both of that distributor's orders.
        AppDriver.waitFor(() -> rows(list).size() == 2);
        assertEquals("FX202405080002", rows(list).get(0).OrderNo);
        assertEquals("FX202403010003", rows(list).get(1).OrderNo);

        input.setText("20240401");
        tapSearchIcon(input);
        // A part of an order number matches only that order.
        AppDriver.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).OrderNo.equals("FX202404010001"));

        input.setText("不存在的车行");
        tapSearchIcon(input);
        // A name that matches nothing empties the list and shows the no-data view.
        AppDriver.waitFor(() -> rows(list).isEmpty() && search.getNoDataView().getVisibility() == View.VISIBLE);

        // The distributor's mobile (its principal's).
        input.setText(driver.record("distributors", 2).getString("principalTel"));
        tapSearchIcon(input);
        // The same two orders are found by the principal's phone.
        AppDriver.waitFor(() -> rows(list).size() == 2);
        assertEquals("FX202403010003", rows(list).get(1).OrderNo);
    }

    @Test
    public void detailShowsTheOrderAndRevealsCreditAndBasePrice() {
        DistributionHomepageActivity home = home();
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202405080002");
        String texts = AppDriver.texts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains(distName(2)));
        // The detail shows the order's status, finance product, down payment share and bank.
        assertEquals("待审批", text(detail, R.id.fx_bill_credit_status));
        assertEquals("新车分期", text(detail, R.id.fx_order_finance_products));
        assertEquals("30%", text(detail, R.id.fx_order_down_payment_percent));
        assertEquals("中国农业银行", text(detail, R.id.fx_opening_bank_tv));
        // Only cancelling is offered while the order waits for approval.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fx_order_cancel_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.fx_order_edit_button).getVisibility());

        // The credit balance stays masked until tapped.
        assertEquals("******", text(detail, R.id.fx_order_credit_balance));
        detail.findViewById(R.id.fx_order_credit_balance).performClick();
        // The distributor's available credit less this order's financed amount.
        assertEquals(String.format("%.2f", driver.record("distributors", 2).getDoubleValue("availableBalance") - 136500),
                text(detail, R.id.fx_order_credit_balance));
        // Each tap toggles the floor price: the first shows 189000.00 and the second masks it
        // again.
        detail.findViewById(R.id.fx_vehicle_floor_price).performClick();
        assertEquals("189000.00", text(detail, R.id.fx_vehicle_floor_price));
        detail.findViewById(R.id.fx_vehicle_floor_price).performClick();
        assertEquals("******", text(detail, R.id.fx_vehicle_floor_price));
    }

    @Test
    public void cancellingAnOrderMarksItCancelledAndRefreshesTheList() {
        DistributionHomepageActivity home = home();
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202405060001");
        detail.findViewById(R.id.fx_order_cancel_button).performClick();
        // Confirms the cancel by tapping 确定 in the dialog.
        tapText(dialogView(), "确定");
        AppDriver.waitFor(() -> detail.isFinishing());
        // Order FX202405060001 is record 1; it is stored with orderStatus 7 once cancelled.
        assertEquals(7, driver.record("distOrders", 1).getIntValue("orderStatus"));

        returnTo(home, detail);
        // The home reloads after the result, and the row then shows 已取消.
        AppDriver.waitFor(() -> currentList(home) != null && !rows(currentList(home)).isEmpty()
                && "已取消".equals(rows(currentList(home)).get(position(currentList(home), "FX202405060001")).saleOrderStatusStr));
    }

    /** Picks the distributor on the distributor search screen that the create screen opens. */
    private void chooseDistributor(Activity screen, String name) {
        // The distributor search is opened for a result, so it is followed with its request code.
        screen.findViewById(R.id.fx_distributor_layout).performClick();
        DistributorSearchActivity search = follow(screen, DistributorSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.distributor_list);
        // The wrapper's count includes any header or footer, so more than one entry means the list
        // has loaded.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Assumes the list is wrapped, so that getDistributor can read the wrapped adapter's
        // entries.
        DistributorListAdapter adapter = (DistributorListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getDistributor(i).distName)) {
                // Position i in the wrapped adapter is also the list position while the list has
                // no header rows; the view may be null here.
                list.performItemClick(null, i, i);
                // Delivers the pick through onActivityResult, after which the chosen name is
                // shown.
                returnTo(screen, search);
                AppDriver.waitFor(() -> name.equals(text(screen, R.id.fx_distributor_name)));
                return;
            }
        }
        // Fails when no listed distributor has that name.
        throw new AssertionError(name + " not offered");
    }

    /** Finds the vehicle by its frame number from the vehicle list that the screen opens. */
    private void chooseVehicle(Activity screen, String frameNo) {
        screen.findViewById(R.id.fx_vehicle_layout).performClick();
        // The brands list is not tracked by follow, and the vehicle never comes back through
        // onActivityResult.
        BrandVehiclesListActivity brands = driver.follow(BrandVehiclesListActivity.class);
        // The title bar's 搜索 text opens the frame-number search.
        tapText(brands.findViewById(R.id.title_bar), "搜索");
        VehicleSearchActivity search = driver.follow(VehicleSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_frameNo);
        input.setText(frameNo);
        tapSearchIcon(input);
        // Picks the first row once the search list has loaded.
        loaded((ListView) search.findViewById(R.id.vehicleSearch_list)).performItemClick(null, 0, 0);
        // The pick reaches the screen as a new intent; FLAG_ACTIVITY_CLEAR_TOP brings the existing
        // create or edit screen back to the top, over the vehicle screens.
        assertTrue((deliverToRunning(screen).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Sets the sale price and the pay type on the finance screen that the screen opens. */
    private FinanceInfoActivity openFinance(Activity screen) {
        screen.findViewById(R.id.fx_finance_layout).performClick();
        FinanceInfoActivity finance = follow(screen, FinanceInfoActivity.class);
        // Waits until no dialog is showing, so later taps do not land while one is up.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return finance;
    }

    private static void choosePayType(FinanceInfoActivity finance, String payType) {
        finance.findViewById(R.id.fx_finance_cooperation_layout).performClick();
        // Opens the pay-type dialog and taps the option with that text in its list.
        tapText(dialogView().findViewById(R.id.lv_select_dialog_info), payType);
    }

    @Test
    public void createInstalmentOrderWithDistributorVehicleFinanceAndBank() {
        DistributionHomepageActivity home = home();
        ordersTab(home);
        home.findViewById(R.id.iv_order_add).performClick();
        OrderCreateActivity create = follow(home, OrderCreateActivity.class);
        // The server's distOrderNoSeq turns 1 once the new order's number is issued.
        AppDriver.waitFor(() -> driver.server.data.getIntValue("distOrderNoSeq") == 1);
        assertEquals("陈静", text(create, R.id.fx_order_reception));

        chooseDistributor(create, distName(1));
        // The distributor's ID card number is copied from its record.
        assertEquals(driver.record("distributors", 1).getString("principalIdCard"), text(create, R.id.fx_order_certificate_code));
        // The balance comes with the finance answer, masked until tapped.
        AppDriver.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(create, "creditBalanceValue") != null);
        // Tapping the masked balance shows the distributor's available balance unchanged, since
        // nothing is financed yet.
        create.findViewById(R.id.fx_order_credit_balance).performClick();
        assertEquals(String.format("%.2f", driver.record("distributors", 1).getDoubleValue("availableBalance")),
                text(create, R.id.fx_order_credit_balance));

        // The frame number is shown once the vehicle comes back.
        chooseVehicle(create, UNPREPARED_FRAME);
        assertEquals(UNPREPARED_FRAME, text(create, R.id.fx_vehicle_frame));

        FinanceInfoActivity finance = openFinance(create);
        ((EditText) finance.findViewById(R.id.fx_sale_price)).setText("90000");
        choosePayType(finance, "分期");
        // The instalment figures fill in asynchronously after the pay type is chosen.
        AppDriver.waitFor(() -> text(finance, R.id.fx_down_payment_total).length() > 0);
        assertEquals("新车分期", text(finance, R.id.fx_finance_products));
        // With a 90000 price, the plan splits into 18000 down and 72000 financed; 1440 is 2% of
        // 72000.
        assertEquals("18000.00", text(finance, R.id.fx_down_payment_total));
        assertEquals("72000.00", text(finance, R.id.fx_credit_limit));
        assertEquals("1440.00", text(finance, R.id.fx_management_charge));
        finance.findViewById(R.id.fx_finance_confirm_button).performClick();
        returnTo(create, finance);
        assertEquals("分期", text(create, R.id.fx_order_cooperation_ways));
        // Choosing instalments shows the bank section, which must be completed.
        assertEquals(View.VISIBLE, create.findViewById(R.id.bank_info_layout).getVisibility());

        create.findViewById(R.id.fx_order_submit_button).performClick();
        // The submit is refused while the bank fields are empty.
        assertEquals(create.getString(R.string.fx_complete_bank_info_alert), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.fx_opening_bank_layout).performClick();
        BanksDistributionActivity banks = follow(create, BanksDistributionActivity.class);
        // Row 1 of the bank list is the second bank, 中国建设银行.
        loaded((ListView) banks.findViewById(R.id.bank_list)).performItemClick(null, 1, 1);
        returnTo(create, banks);
        assertEquals("中国建设银行", text(create, R.id.fx_opening_bank));
        ((EditText) create.findViewById(R.id.fx_card_owner)).setText("周海涛");
        ((EditText) create.findViewById(R.id.fx_reserved_number)).setText("13911110001");
        ((EditText) create.findViewById(R.id.fx_reserved_certificate)).setText("310115198003120017");
        ((EditText) create.findViewById(R.id.fx_opening_city)).setText("上海");
        ((EditText) create.findViewById(R.id.fx_sub_branch_name)).setText("浦东张杨路支行");
        ((EditText) create.findViewById(R.id.fx_card_number)).setText("6217000012345678");
        // Every bank field is now filled, so the submit goes through.
        create.findViewById(R.id.fx_order_submit_button).performClick();
        AppDriver.waitFor(() -> create.isFinishing());

        // The new order is record 7, after the six seeded ones.
        JSONObject order = driver.record("distOrders", 7);
        assertEquals(2, order.getIntValue("orderStatus"));
        assertEquals(1, order.getIntValue("did"));
        assertEquals(2, order.getIntValue("payType"));
        // The stored credit limit is the 72000 financed above, and payType 2 is the instalment
        // chosen.
        assertEquals(72000, order.getIntValue("creditTotalLimit"));
        assertEquals("中国建设银行", order.getString("bankName"));
        assertEquals(UNPREPARED_FRAME, order.getJSONArray("saleOrderVehicleList").getJSONObject(0).getString("frameNo"));

        returnTo(home, create);
        // The home reloads with 7 orders and the new one first, waiting for approval.
        AppDriver.waitFor(() -> currentList(home) != null && rows(currentList(home)).size() == 7);
        assertEquals(order.getString("orderNo"), rows(currentList(home)).get(0).OrderNo);
        assertEquals("待审批", rows(currentList(home)).get(0).saleOrderStatusStr);
    }

    @Test
    public void editingARejectedOrderWithAnotherVehicleAndPriceResubmitsIt() {
        DistributionHomepageActivity home = home();
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202405090003");
        // A rejected order shows its reason; it can be edited, but its papers cannot be uploaded.
        assertEquals("售价低于底价，缺少特批照片", text(detail, R.id.fx_bill_reject));
        assertEquals(View.GONE, detail.findViewById(R.id.fx_order_upload_button).getVisibility());
        detail.findViewById(R.id.fx_order_edit_button).performClick();
        OrderEditActivity edit = follow(detail, OrderEditActivity.class);
        assertEquals("FX202405090003", text(edit, R.id.fx_bill_sales_code));
        // The edit screen starts from the order's saved finance.
        assertEquals("96000.00", text(edit, R.id.fx_finance_balance));

        // A new vehicle drops the finance chosen for the old one.
        chooseVehicle(edit, UNPREPARED_FRAME);
        assertEquals(UNPREPARED_FRAME, text(edit, R.id.fx_vehicle_frame));
        // The submit is refused because the new vehicle left the order without finance.
        edit.findViewById(R.id.fx_order_submit_button).performClick();
        assertEquals(edit.getString(R.string.fx_choose_finance_alert), ShadowToast.getTextOfLatestToast());

        FinanceInfoActivity finance = openFinance(edit);
        ((EditText) finance.findViewById(R.id.fx_sale_price)).setText("90000");
        // The pay type starts as full payment.
        assertEquals("全款", text(finance, R.id.fx_finance_cooperation_ways));
        finance.findViewById(R.id.fx_finance_confirm_button).performClick();
        returnTo(edit, finance);
        // With full payment, the down payment is the whole 90000 price.
        assertEquals("90000.00", text(edit, R.id.fx_order_down_payment_total));
        edit.findViewById(R.id.fx_order_submit_button).performClick();
        AppDriver.waitFor(() -> edit.isFinishing());

        JSONObject order = driver.record("distOrders", 3);
        assertEquals(2, order.getIntValue("orderStatus"));
        // The order is sent again (orderStatus 2) with the new price and vehicle 8102.
        assertEquals(90000, order.getIntValue("salesSumpriceForApp"));
        assertEquals(8102, order.getJSONArray("saleOrderVehicleList").getJSONObject(0).getIntValue("vehicleId"));
        returnTo(detail, edit);
        // The detail finishes itself on the edit's result, so its own result is then delivered to
        // the home.
        assertTrue(detail.isFinishing());
        returnTo(home, detail);
        // An edit adds no order: still 6 rows, the edited one now waiting for approval.
        AppDriver.waitFor(() -> currentList(home) != null && rows(currentList(home)).size() == 6
                && "待审批".equals(rows(currentList(home)).get(position(currentList(home), "FX202405090003")).saleOrderStatusStr));
    }

    @Test
    public void uploadingTheSalesPapersSendsThemForReview() throws Exception {
        DistributionHomepageActivity home = home();
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202404120002");
        // This order offers the upload but not the edit.
        assertEquals(View.GONE, detail.findViewById(R.id.fx_order_edit_button).getVisibility());
        detail.findViewById(R.id.fx_order_upload_button).performClick();
        OrderInfoUploadActivity upload = follow(detail, OrderInfoUploadActivity.class);
        assertEquals("FX202404120002", text(upload, R.id.fx_bill_sales_code));
        // The contract group's photo grid, which starts with the order's saved contract image.
        ListImageGridLayout contract = ((CreditPhotoItem) upload.findViewById(R.id.order_customer_contract)).photoGrid;
        assertEquals("http://img.example/fx4-contract.jpg", contract.getAdapter().getItem(0).imageUrl);

        // A second contract page: the add tile opens the picker, whose photo is uploaded and shown.
        int tiles = contract.getAdapter().getCount();
        // The add tile is last; its view is built against the grid's inner GridView, and the tap
        // is on its imageview.
        contract.getAdapter().getView(tiles - 1, null, contract.gridView).findViewById(R.id.imageview).performClick();
        answerPhotoPicker(upload);
        // The new photo adds one tile.
        AppDriver.waitFor(() -> contract.getAdapter().getCount() == tiles + 1);
        // The server records exactly one uploaded file; the shown URL is the host, the credit
        // files path and that file's name.
        assertEquals(1, driver.server.data.getJSONArray("uploadedFiles").size());
        String url = driver.server.host() + "/files/credit/" + driver.server.data.getJSONArray("uploadedFiles").getString(0);
        // The new photo follows the saved one, at position 1.
        assertEquals(url, contract.getAdapter().getItem(1).imageUrl);

        upload.findViewById(R.id.fx_finance_confirm_button).performClick();
        tapText(dialogView(), "确定");
        AppDriver.waitFor(() -> upload.isFinishing());
        JSONObject order = driver.record("distOrders", 4);
        // Record 4 moves to orderStatus 5 with both contract images, the new one second.
        assertEquals(5, order.getIntValue("orderStatus"));
        assertEquals(2, order.getJSONArray("contractImgList").size());
        assertEquals(url, order.getJSONArray("contractImgList").getJSONObject(1).getString("imgUrl"));
        // Uploaded images are tied to the order by orderId.
        assertEquals(4, order.getJSONArray("personCardImgList").getJSONObject(0).getIntValue("orderId"));
        returnTo(detail, upload);
        // The detail finishes on the upload's result, like after an edit.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anOrderSavedWithOnlyItsDistributorShowsNoVehicleOrPayment() {
        DistributionHomepageActivity home = home();
        ordersTab(home);
        home.findViewById(R.id.iv_order_add).performClick();
        OrderCreateActivity create = follow(home, OrderCreateActivity.class);
        // Saving is refused until a distributor is chosen.
        create.findViewById(R.id.fx_order_save_button).performClick();
        assertEquals(create.getString(R.string.fx_choose_distributor_alert), ShadowToast.getTextOfLatestToast());

        chooseDistributor(create, distName(2));
        // A vehicle needs its price before the order can be saved; without the vehicle it can.
        chooseVehicle(create, UNPREPARED_FRAME);
        create.findViewById(R.id.fx_order_save_button).performClick();
        // A vehicle without a price blocks the save.
        assertEquals(create.getString(R.string.fx_choose_vehicle_without_money_alert), ShadowToast.getTextOfLatestToast());
        // Removing the vehicle hides its section and lets the save go through.
        create.findViewById(R.id.vehicle_delete_but).performClick();
        assertEquals(View.GONE, create.findViewById(R.id.vehicle_layout).getVisibility());
        create.findViewById(R.id.fx_order_save_button).performClick();
        AppDriver.waitFor(() -> create.isFinishing());
        JSONObject order = driver.record("distOrders", 7);
        // A saved order has orderStatus 1 for distributor 2, and its vehicle list is either
        // missing or empty.
        assertEquals(1, order.getIntValue("orderStatus"));
        assertEquals(2, order.getIntValue("did"));
        assertTrue(order.getJSONArray("saleOrderVehicleList") == null || order.getJSONArray("saleOrderVehicleList").isEmpty());

        returnTo(home, create);
        AppDriver.waitFor(() -> currentList(home) != null && rows(currentList(home)).size() == 7);
        // The new order is opened from the refreshed first page.
        OrderDetailActivity detail = openDetail(currentList(home), order.getString("orderNo"));
        assertEquals("已保存", text(detail, R.id.fx_bill_credit_status));
        assertEquals(View.GONE, detail.findViewById(R.id.vehicle_layout).getVisibility());
        // With no vehicle, the detail shows 未填写 for finance and hides the bank section, but offers
        // the edit.
        assertEquals("未填写", text(detail, R.id.fx_finance_balance));
        assertEquals(View.GONE, detail.findViewById(R.id.bank_info_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fx_order_edit_button).getVisibility());
    }

    @Test
    public void aDistributorWithoutCreditOrFinanceProductsHasNoBalanceOrDownPaymentToPick() {
        DistributionHomepageActivity home = home();
        ordersTab(home);
        home.findViewById(R.id.iv_order_add).performClick();
        OrderCreateActivity create = follow(home, OrderCreateActivity.class);
        chooseDistributor(create, distName(1));
        // Waits for the first distributor's balance, so the later check shows it is replaced and
        // not kept.
        AppDriver.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(create, "creditBalanceValue") != null);
        // No finance product admits credit level C.
        driver.record("distributors", 4).fluentPut("creditLevel", "4").put("creditLevelStr", "C");
        chooseDistributor(create, distName(4));
        // It has no credit: tapping the masked balance shows none, not the first distributor's.
        create.findViewById(R.id.fx_order_credit_balance).performClick();
        // The second distributor has no credit, so the revealed balance is 0.00.
        assertEquals("0.00", text(create, R.id.fx_order_credit_balance));
        chooseVehicle(create, UNPREPARED_FRAME);
        FinanceInfoActivity finance = openFinance(create);
        ((EditText) finance.findViewById(R.id.fx_sale_price)).setText("90000");
        choosePayType(finance, "分期");
        finance.findViewById(R.id.fx_finance_down_payment_layout).performClick();
        // No down payment can be picked, because no finance product was offered for that credit
        // level.
        assertEquals(finance.getString(R.string.fx_no_data_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void financeAsksForSpecialPhotosAndDropsTheInstalmentWhenThePriceChanges() {
        DistributionHomepageActivity home = home();
        // Order FX202405060001 can be edited; its vehicle is prepared.
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202405060001");
        detail.findViewById(R.id.fx_order_edit_button).performClick();
        OrderEditActivity edit = follow(detail, OrderEditActivity.class);
        FinanceInfoActivity finance = openFinance(edit);
        EditText price = (EditText) finance.findViewById(R.id.fx_sale_price);
        // The finance screen starts from the order's saved price.
        assertEquals("178000.00", price.getText().toString());

        // The vehicle is prepared (已整备): its sale needs the special approval photos.
        finance.findViewById(R.id.fx_finance_confirm_button).performClick();
        assertEquals(finance.getString(R.string.fx_special_upload_alert), ShadowToast.getTextOfLatestToast());
        // The confirm is refused and the screen stays open until the special photos are added.
        assertFalse(finance.isFinishing());

        choosePayType(finance, "分期");
        AppDriver.waitFor(() -> text(finance, R.id.fx_down_payment_total).length() > 0);
        // 35600 is 20% of 178000, and the instalment section is shown.
        assertEquals("35600.00", text(finance, R.id.fx_down_payment_total));
        assertEquals(View.VISIBLE, finance.findViewById(R.id.installment_layout).getVisibility());
        // Another price makes the plan void: back to full payment.
        price.setText("180000");
        // A changed price resets the pay type to 全款, hides the instalments and clears the down
        // payment.
        assertEquals("全款", text(finance, R.id.fx_finance_cooperation_ways));
        assertEquals(View.GONE, finance.findViewById(R.id.installment_layout).getVisibility());
        assertEquals("", text(finance, R.id.fx_down_payment_total));

        price.setText("");
        finance.findViewById(R.id.fx_finance_cooperation_layout).performClick();
        // The pay type cannot be chosen while the price is empty.
        assertEquals(finance.getString(R.string.fx_input_sale_price_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadAsksForEachMissingGroupOfPapers() {
        DistributionHomepageActivity home = home();
        OrderDetailActivity detail = openDetail(ordersTab(home), "FX202403010003");
        detail.findViewById(R.id.fx_order_upload_button).performClick();
        OrderInfoUploadActivity upload = follow(detail, OrderInfoUploadActivity.class);
        upload.findViewById(R.id.fx_finance_confirm_button).performClick();
        // The first missing group is named in a toast, and nothing is sent.
        assertEquals(upload.getString(R.string.fx_upload_live_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // Record 6 stays at orderStatus 4.
        assertEquals(4, driver.record("distOrders", 6).getIntValue("orderStatus"));
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilAllOrdersAreListed() {
        JSONArray orders = driver.server.data.getJSONArray("distOrders");
        // Adds nine copies of record 5 with ids 100 to 108, each with its own order number and
        // create time, giving 15 orders.
        for (int i = 0; i < 9; i++) {
            JSONObject copy = (JSONObject) driver.record("distOrders", 5).clone();
            copy.put("id", 100 + i);
            copy.put("orderNo", "FX20240301010" + i);
            copy.put("createTime", "2024-02-0" + (i + 1) + " 09:00:00");
            orders.add(copy);
        }
        DistributionHomepageActivity home = home();
        ListView list = ordersTab(home);
        // The first page holds 10 of them.
        assertEquals(10, rows(list).size());
        PullToRefreshView pull = (PullToRefreshView) ((View) list.getParent());
        pullUp(pull);
        AppDriver.waitFor(() -> rows(list).size() == 15);
        // The last of the 15 rows is the first copy, FX202403010100.
        assertEquals("FX202403010100", rows(list).get(14).OrderNo);
        // The list ends with the "no more" footer.
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The last adapter view is the footer, a TextView with the no-more text.
        assertEquals(home.getString(R.string.no_more_data), ((TextView) last).getText().toString());
        // Past the last page a pull asks for nothing more.
        pullUp(pull);
        AppDriver.idleFor(500);
        // After the last page, a further pull adds nothing.
        assertEquals(15, rows(list).size());
    }

    /** The user scrolls to the end of the list and pulls up there. */
    private static void pullUp(PullToRefreshView pull) {
        ListView list = (ListView) pull.findViewById(R.id.order_list);
        // Scrolls to the last row, so the pull counts as a pull at the end of the list.
        list.setSelection(list.getCount() - 1);
        AppDriver.idleFor(100);
        // Dragging from y 1000 up to y 0 pulls up for the next page.
        AppDriver.pull(pull, 1000, 0);
    }
}

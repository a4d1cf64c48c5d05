/*
 * Drives the app's order screens end to end under Robolectric as the "sales" account, checking
 * both what each screen shows and what the server records hold afterwards. Each test starts from
 * the home screen and clicks through list, customer, picker and form activities, handing each
 * newly started activity to driver.follow. It then polls with AppDriver.waitFor until asynchronous
 * loads and responses settle. Pickers pass their choice back to the form that opened them through
 * returnResult, or through deliverToRunning for the singleTop calculator. Assertions read records
 * with driver.record by collection and id, and some tests change those records mid-flow to steer
 * the server's answer.
 */
package com.app;

import static com.app.AppDriver.confirmDialog;
import static com.app.AppDriver.deliverToRunning;
import static com.app.AppDriver.lists;
import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.tapRow;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.storage.StoragePaths;

import com.app.activity.car.OrderSelectBrandActivity;
import com.app.activity.car.SelectVehicleModeActivity;
import com.app.activity.car.SelectVehicleSeriesActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.customer.CustomerDetailActivity;
import com.app.activity.customer.CustomerListActivity;
import com.app.activity.order.BanksActivity;
import com.app.activity.order.GiftActivity;
import com.app.activity.order.LoanSchemeActivity;
import com.app.activity.order.MyOrderDetailActivity;
import com.app.activity.order.OnBodyColorActivity;
import com.app.activity.order.OnPreferentialActivity;
import com.app.activity.order.PickCityActivity;
import com.app.activity.order.ProgrammeDetailsActivity;
import com.app.activity.order.PlaceOrderChooseCarActivity;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.order.StagingCalculatorActivity;
import com.app.activity.webView.CalculatorWebViewActivity;
import com.app.activity.order.SubscribeOrderActivity;
import com.app.bean.BrandBean;
import com.app.bean.CustomersBean;
import com.app.view.SelectDialog;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.app.activity.order.OrderListActivity;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sales consultant's orders against the backend stand-in: order lists, details, placing,
 * modifying, submitting and cancelling reservations and sales orders, and what an order form
 * offers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {
    /**
     * JUnit applies this rule around every test. Helpers and tests reach the running app, the
     * activities it starts and the server records through it, and JUnit builds a new test
     * instance, with a new driver, for each test.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Every flow starts here, opening the home screen for the "sales" account. The desk and tab
     * buttons are clicked on the returned activity.
     */
    private ActivityIndex home() {
        return driver.home("sales", ActivityIndex.class);
    }

    /** Desk → 我的订单: the order list with its reservation tab open. */
    private OrderListActivity orderList() {
        ActivityIndex home = home();
        // Clicking the desk's my_slip entry starts the order list, which follow then returns as
        // the current screen.
        home.findViewById(R.id.my_slip).performClick();
        final OrderListActivity list = driver.follow(OrderListActivity.class);
        // Waiting for the pager to get an adapter keeps callers from searching for the page lists
        // before the pager has built them.
        AppDriver.waitFor(() -> ((ViewPager) list.findViewById(R.id.order_list_viewpager)).getAdapter() != null);
        return list;
    }

    /** The first list of the id that shows rows. */
    private static ListView rows(Activity activity, int id) {
        // Several views can carry the same id, so every list with the id is searched through lists
        // rather than findViewById. The wait ends once any of them has at least one row.
        AppDriver.waitFor(() -> {
            for (ListView l : lists(activity.getWindow().getDecorView(), id)) {
                if (l.getAdapter() != null && l.getAdapter().getCount() > 0) {
                    return true;
                }
            }
            return false;
        });
        // The search is repeated after the wait to return the list that matched. The null return
        // is reached only if waitFor can return while no list has rows.
        for (ListView l : lists(activity.getWindow().getDecorView(), id)) {
            if (l.getAdapter() != null && l.getAdapter().getCount() > 0) {
                return l;
            }
        }
        return null;
    }

    private static String rowText(ListView list, int position) {
        // The row view is built fresh from the adapter instead of taken from the on-screen
        // children, so a row can be read even if it is not laid out.
        return AppDriver.texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps the row and opens the order detail, waiting for it to load. */
    private MyOrderDetailActivity openRow(ListView list, int position) {
        // The clicked view is the list's child at the same position, which is the matching row
        // only while the list is scrolled to its top. The position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        MyOrderDetailActivity detail = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> detail.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void orderListShowsReservationsAndSalesOrders() throws Exception {
        OrderListActivity list = orderList();
        // Reservations fill the first tab with two rows: row 0 holds the number ending 05002, and
        // row 1 has the status 审核通过. The first assert passes the row text as its message, so a
        // failure shows what the row held.
        ListView reservations = rows(list, R.id.revisit_list);
        assertEquals(2, reservations.getAdapter().getCount());
        assertTrue(rowText(reservations, 0), rowText(reservations, 0).contains("YD20240305002"));
        assertTrue(rowText(reservations, 1).contains("审核通过"));
        // The right radio button switches to the sales-order page, whose list has its own id and
        // two rows of its own.
        list.findViewById(R.id.rightRadioButton).performClick();
        ListView sales = rows(list, R.id.resercation_list);
        assertEquals(2, sales.getAdapter().getCount());
        assertTrue(rowText(sales, 0), rowText(sales, 0).contains("XS20240312002"));
        assertTrue(rowText(sales, 1).contains("赵磊"));
    }

    @Test
    public void reservationDetailIsShownAndCancelled() {
        ListView reservations = rows(orderList(), R.id.revisit_list);
        // Row 1 is the reservation kept as record 301, which the cancel below changes.
        MyOrderDetailActivity detail = openRow(reservations, 1);
        // The label may use an ASCII or a full-width colon, so it is normalised to the full-width
        // one before comparing.
        assertEquals("预订单号：YD20240301001", text(detail, R.id.order_sn).replace(":", "："));
        assertEquals("王建国", text(detail, R.id.customer_info_memberName));
        // Only the leading amount is checked, so a unit or decimals after it do not matter.
        assertTrue(text(detail, R.id.deposit_received).startsWith("5000"));
        detail.findViewById(R.id.cancels_ordered).performClick();
        // Cancelling asks for confirmation first, and confirmDialog accepts it so that the request
        // is sent.
        confirmDialog();
        // Status 4 is the cancelled state of a reservation record. Waiting on it also lets the
        // response arrive before its toast is checked.
        AppDriver.waitFor(() -> driver.record("reservations", 301).getIntValue("bookOrderStatus") == 4);
        AppDriver.waitFor(() -> "预订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // A second cancel is refused by the server and says why.
        detail.findViewById(R.id.cancels_ordered).performClick();
        confirmDialog();
        AppDriver.waitFor(() -> "该预订单已取消或已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void salesOrderIsSubmittedForApprovalAndCancelled() {
        OrderListActivity list = orderList();
        list.findViewById(R.id.rightRadioButton).performClick();
        // Sales-order row 0 is record 402, an order not yet submitted, so its submit and modify
        // buttons are visible.
        MyOrderDetailActivity detail = openRow(rows(list, R.id.resercation_list), 0);
        assertTrue(text(detail, R.id.order_sn).contains("XS20240312002"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_submitted_modify_btns).getVisibility());
        // Submitting moves the record to status 1. The second wait then checks that the detail has
        // hidden its submit and modify buttons.
        detail.findViewById(R.id.bt_submitted).performClick();
        AppDriver.waitFor(() -> driver.record("salesOrders", 402).getIntValue("salesOrderStatus") == 1);
        AppDriver.waitFor(() -> detail.findViewById(R.id.ll_submitted_modify_btns).getVisibility() == View.GONE);
        // A submitted sales order can still be cancelled. Status 5 marks a cancelled sales order,
        // whereas 4 marks a cancelled reservation.
        detail.findViewById(R.id.cancels_ordered).performClick();
        confirmDialog();
        AppDriver.waitFor(() -> driver.record("salesOrders", 402).getIntValue("salesOrderStatus") == 5);
        assertEquals("销售单已取消", ShadowToast.getTextOfLatestToast());
    }

    /** Home → 我的客户 → the customer → the order button: the product line dialog is shown. */
    private CustomerDetailActivity customer(String name) {
        ActivityIndex home = home();
        // Opens the customer list from the home screen. AppDriver.loaded waits until the list has
        // rows.
        home.findViewById(R.id.my_customer).performClick();
        final CustomerListActivity list = driver.follow(CustomerListActivity.class);
        final ListView rows = AppDriver.loaded((ListView) list.findViewById(R.id.customer_list));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // The instanceof check skips any adapter item that is not a customer bean, and rows
            // are matched on the bean's memberName.
            if (row instanceof CustomersBean && name.equals(((CustomersBean) row).memberName)) {
                // Clicking a freshly built row view instead of an on-screen child keeps customers
                // further down the list reachable.
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
                CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
                // A non-empty name field is taken as the sign that the customer detail has loaded.
                AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
                return detail;
            }
        }
        // Reached when no row carries the name, failing the test with that name in the message.
        throw new AssertionError(name + " not listed");
    }

    /** In the car picker (准新车 line): ticks the first car and confirms. */
    private void pickFirstCar() {
        // Follows the car picker that the dialog's zxc button starts.
        PlaceOrderChooseCarActivity picker = driver.follow(PlaceOrderChooseCarActivity.class);
        ListView cars = AppDriver.loaded((ListView) picker.findViewById(R.id.car_list));
        View row = cars.getAdapter().getView(0, null, cars);
        // The tick sits on the row's redioButton_layout, so that view is clicked rather than the
        // row itself.
        row.findViewById(R.id.redioButton_layout).performClick();
        // okButton hands the ticked car on to whichever screen opened the picker: an order form or
        // the calculator.
        picker.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void reservationIsPlacedForACustomerWithAPromotion() {
        CustomerDetailActivity customer = customer("王建国");
        // The order button opens a dialog of product lines, and zxc is the line that goes through
        // the car picker.
        customer.findViewById(R.id.reservation_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zxc).performClick();
        pickFirstCar();
        final SubscribeOrderActivity form = driver.follow(SubscribeOrderActivity.class);
        // The form fills in the deposit and the order channel after it opens, so both are waited
        // for before any other field is read.
        AppDriver.waitFor(() -> "5000".equals(text(form, R.id.reservation_earnest))
                && "到店自然客流".equals(text(form, R.id.tv_orderChannel)));
        assertEquals("王建国", text(form, R.id.customer_info_memberName));
        // The price before any promotion is kept so the discount can be checked against it.
        String price = text(form, R.id.transaction_price);

        form.findViewById(R.id.rl_on_sale).performClick();
        OnPreferentialActivity promotions = driver.follow(OnPreferentialActivity.class);
        ListView offers = AppDriver.loaded((ListView) promotions.findViewById(R.id.elv_on_sale));
        // Two offers are listed, and the first is the one the placed record later names as its
        // promotion.
        assertEquals(2, offers.getAdapter().getCount());
        offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
        // returnResult delivers the promotion screen's result to the form that started it.
        returnResult(form, promotions);
        // The first offer takes 0.5 off the shown price. For example, 17.98 would become 17.48.
        // The tolerance of 0.001 absorbs double rounding.
        assertEquals(Double.parseDouble(price) - 0.5, Double.parseDouble(text(form, R.id.transaction_price)), 0.001);

        // Submitting without an identity number is refused with the check_order_code toast, and
        // the form stays open.
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.check_order_code), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.customer_info_code)).setText("310101198001011234");
        // Once the identity number is filled in, the submit goes through, the form finishes and
        // the new order's detail opens.
        form.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(form::isFinishing);
        MyOrderDetailActivity detail = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> detail.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        // The new reservation is record 303, after the 301 and 302 the other tests use. It belongs
        // to member 101, and status 0 is its state just after placing.
        JSONObject placed = driver.record("reservations", 303);
        assertEquals(101, placed.getIntValue("memberId"));
        assertEquals("春季购车节", placed.getString("promotionName"));
        assertEquals(0, placed.getIntValue("bookOrderStatus"));
        // The order number is assigned by the server, so the test reads it from the record instead
        // of fixing it.
        assertTrue(text(detail, R.id.order_sn).contains(placed.getString("bookOrderNo")));
        assertEquals("310101198001011234", text(detail, R.id.customer_info_code));
    }

    /** The list inside a sticky-header list, once it has an adapter. */
    private static ListView sticky(Activity screen) {
        // The adapter is read from the sticky wrapper, but its first child, the inner ListView, is
        // returned because that is where clicks go.
        final StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.sticky_list);
        // The brand, series and model screens fill their lists after opening, so the wait needs an
        // adapter with rows.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return (ListView) list.getChildAt(0);
    }

    @Test
    public void reservationOfAModelTakesTheChosenBodyAndInteriorColours() {
        CustomerDetailActivity customer = customer("王建国");
        customer.findViewById(R.id.reservation_btn).performClick();
        // xc chooses the new-car line, which goes through the brand, series and model pickers
        // instead of the car list.
        ShadowDialog.getLatestDialog().findViewById(R.id.xc).performClick();
        // 新车: brand 大众, series 朗逸, the priced 2023 model.
        pickModel("大众", 1);
        final SubscribeOrderActivity form = driver.follow(SubscribeOrderActivity.class);
        AppDriver.waitFor(() -> "5000".equals(text(form, R.id.reservation_earnest))
                && "到店自然客流".equals(text(form, R.id.tv_orderChannel)));

        form.findViewById(R.id.rl_body_color).performClick();
        OnBodyColorActivity body = driver.follow(OnBodyColorActivity.class);
        // The body colour screen lists five colours. Position 3 is 宝石蓝, which the record stores
        // with colour id 4.
        ListView bodies = loaded(body, R.id.level_list);
        assertEquals(5, bodies.getAdapter().getCount());
        tapRow(bodies, 3);
        returnResult(form, body);
        assertEquals("宝石蓝", text(form, R.id.tv_body_color));
        form.findViewById(R.id.rl_interior_color).performClick();
        OnBodyColorActivity interior = driver.follow(OnBodyColorActivity.class);
        // The same colour screen is reused for the interior. Position 1 is 米色, stored with id 2.
        tapRow(loaded(interior, R.id.level_list), 1);
        returnResult(form, interior);
        assertEquals("米色", text(form, R.id.tv_interior_color));

        ((EditText) form.findViewById(R.id.customer_info_code)).setText("310101198001011234");
        form.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(form::isFinishing);
        JSONObject placed = driver.record("reservations", 303);
        // The model at position 1 of the series is stored as model 4011.
        assertEquals(4011, placed.getIntValue("modelId"));
        assertEquals("宝石蓝", placed.getString("outColor"));
        assertEquals(4, placed.getIntValue("outColorId"));
        assertEquals("米色", placed.getString("inColor"));
        assertEquals(2, placed.getIntValue("inColorId"));
    }

    /** In the 新车 pickers: the brand, its first series and the model at the position. */
    private void pickModel(String brand, int model) {
        OrderSelectBrandActivity brandScreen = driver.follow(OrderSelectBrandActivity.class);
        // sticky waits for the brands to load. Its inner list serves as the parent when brand rows
        // are built.
        ListView list = sticky(brandScreen);
        android.widget.ListAdapter brands = ((StickyListHeadersListView) brandScreen.findViewById(R.id.sticky_list)).getAdapter();
        for (int i = 0; i < brands.getCount(); i++) {
            // Brand rows are built from the adapter, and clicking the one whose name matches
            // starts the series picker.
            if (brand.equals(((BrandBean) brands.getItem(i)).brandName)) {
                brands.getView(i, null, list).performClick();
            }
        }
        // The series and model lists are clicked with a null view, passing the position as both
        // position and id. The series is always the first one.
        sticky(driver.follow(SelectVehicleSeriesActivity.class)).performItemClick(null, 0, 0);
        sticky(driver.follow(SelectVehicleModeActivity.class)).performItemClick(null, model, model);
    }

    private static ListView loaded(Activity screen, int listId) {
        // Casts the view with the id to a ListView and waits through AppDriver.loaded for its
        // rows.
        return AppDriver.loaded((ListView) screen.findViewById(listId));
    }

    /** A loan order's bank: the reserved mobile, the third bank, an account and the first fund source. */
    private void fillLoanBank(ScheduleOrderActivity form) {
        ((EditText) form.findViewById(R.id.et_phone_number)).setText("13900000101");
        // The bank is picked on its own screen. Position 2 is the bank that the placed orders
        // record.
        form.findViewById(R.id.rl_bank_deposit).performClick();
        BanksActivity banks = driver.follow(BanksActivity.class);
        tapRow(loaded(banks, R.id.bank_list), 2);
        returnResult(form, banks);
        ((EditText) form.findViewById(R.id.bank_account)).setText("6225880012345678");
        // The click sits inside the wait, so it is repeated until a showing SelectDialog is the
        // latest dialog.
        AppDriver.waitFor(() -> {
            form.findViewById(R.id.rl_order_sources_funds).performClick();
            return ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // Row 0 of the dialog is the fund source that the record stores as 银行贷款.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_dialog_info), 0);
    }

    @Test
    public void financedSalesOrderIsPlacedWithGiftBankAndNewAddress() {
        CustomerDetailActivity customer = customer("王建国");
        // place_order_btn opens the same product-line dialog as the reservation button, but it
        // leads to the sales-order form.
        customer.findViewById(R.id.place_order_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zxc).performClick();
        pickFirstCar();
        final ScheduleOrderActivity form = driver.follow(ScheduleOrderActivity.class);
        // The depot and the order channel are filled in after the form opens, so both are waited
        // for.
        AppDriver.waitFor(() -> "城东店".equals(text(form, R.id.tv_truck_depot))
                && "到店自然客流".equals(text(form, R.id.tv_orderChannel)));
        assertEquals("王建国", text(form, R.id.customer_info_memberName));

        form.findViewById(R.id.rl_address).performClick();
        PickCityActivity city = driver.follow(PickCityActivity.class);
        // Address picking walks three levels on one screen: province at position 1, then the first
        // city and the first district, giving 江苏省/南京市/玄武区.
        tapRow(loaded(city, R.id.pick_city_list), 1);
        tapRow(loaded(city, R.id.pick_city_list), 0);
        tapRow(loaded(city, R.id.pick_city_list), 0);
        returnResult(form, city);
        assertEquals("江苏省/南京市/玄武区", text(form, R.id.order_address));

        // A gift is typed in by name and price. The record keeps only the name, in its giftName
        // array.
        form.findViewById(R.id.rl_gift).performClick();
        GiftActivity gifts = driver.follow(GiftActivity.class);
        ((EditText) gifts.findViewById(R.id.gift_name_et)).setText("全车贴膜");
        ((EditText) gifts.findViewById(R.id.gift_price_et)).setText("1500");
        gifts.findViewById(R.id.ok_btn).performClick();
        returnResult(form, gifts);

        form.findViewById(R.id.rl_order_Loan_scheme).performClick();
        final LoanSchemeActivity loan = driver.follow(LoanSchemeActivity.class);
        // The loan screen shows its down payment once the scheme loads. Its first product and 30%
        // ratio are then saved unchanged.
        AppDriver.waitFor(() -> text(loan, R.id.tv_down_payments).length() > 0);
        assertEquals("新车贷", text(loan, R.id.tv_financial_products));
        assertEquals("30%", text(loan, R.id.tv_down_payment_ratio));
        loan.findViewById(R.id.save_order).performClick();
        returnResult(form, loan);
        assertEquals("新车贷30%首付", text(form, R.id.tv_high_ratio));

        ((EditText) form.findViewById(R.id.customer_info_code)).setText("310101198001011234");
        form.findViewById(R.id.save_order).performClick();
        // A loan order needs the bank's reserved mobile number, so saving before fillLoanBank is
        // refused with that toast.
        assertEquals(form.getString(R.string.please_reserved_phone_number), ShadowToast.getTextOfLatestToast());
        fillLoanBank(form);

        form.findViewById(R.id.save_order).performClick();
        confirmDialog(); // no purchase tax: save anyway
        AppDriver.waitFor(form::isFinishing);
        MyOrderDetailActivity detail = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> detail.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        // The new sales order is record 403, after 402, and belongs to member 101.
        JSONObject placed = driver.record("salesOrders", 403);
        assertEquals(101, placed.getIntValue("memberId"));
        // The stock car is sold: off sale.
        assertEquals(2, driver.record("vehicles", placed.getIntValue("vehicleId")).getIntValue("stockStatus"));
        // isStrage is 1 for an order taken on a loan, as in the reservation conversion test.
        assertEquals(1, placed.getIntValue("isStrage"));
        assertEquals("招商银行", placed.getString("bank"));
        assertEquals("银行贷款", placed.getString("capitalSourceName"));
        assertEquals("江苏省", placed.getString("province"));
        // The gift names are compared as the serialised JSON array.
        assertEquals("[\"全车贴膜\"]", placed.getJSONArray("giftName").toJSONString());
        assertEquals("新车贷30%首付", text(detail, R.id.tv_financial_scheme_name));
        // 24600 down and 3422 fees: 2.8万 in all.
        assertEquals("2.8", text(detail, R.id.sum_money));
        // The fees are shown as a double, hence the trailing .0 on 3422.
        assertEquals("3422.0", text(detail, R.id.poundage));
        assertEquals("招商银行", text(detail, R.id.bank_of_deposit));
        assertTrue(text(detail, R.id.order_sn).contains(placed.getString("salesOrderNo")));
        // The scheme detail screen repeats the scheme and product names saved on the order.
        detail.findViewById(R.id.rl_financial_programme_details).performClick();
        ProgrammeDetailsActivity programme = driver.follow(ProgrammeDetailsActivity.class);
        assertEquals("新车贷30%首付", text(programme, R.id.tv_scheme_name));
        assertEquals("新车贷", text(programme, R.id.tv_products_name));
    }

    @Test
    public void uncommittedReservationIsModified() {
        // Reservation row 0 is record 302, not yet committed, so modify opens the reservation form
        // prefilled with its number and customer.
        MyOrderDetailActivity detail = openRow(rows(orderList(), R.id.revisit_list), 0);
        detail.findViewById(R.id.bt_modify).performClick();
        final SubscribeOrderActivity form = driver.follow(SubscribeOrderActivity.class);
        assertTrue(text(form, R.id.order_number_modify).contains("YD20240305002"));
        assertEquals("李娜", text(form, R.id.customer_info_memberName));
        ((EditText) form.findViewById(R.id.customer_info_code)).setText("");
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.check_order_code), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.customer_info_code)).setText("320102199202023456");
        form.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(form::isFinishing);
        MyOrderDetailActivity after = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> after.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        // The change is checked in record 302 and on the reloaded detail, whose car name is kept
        // from the order.
        assertEquals("320102199202023456", driver.record("reservations", 302).getString("identityNo"));
        assertEquals("320102199202023456", text(after, R.id.customer_info_code));
        assertEquals("丰田卡罗拉", text(after, R.id.tv_car_name));
    }

    @Test
    public void paidReservationBecomesASalesOrder() {
        // Row 1 is reservation 301, which shows the schedule buttons. The left one turns it into a
        // sales order.
        MyOrderDetailActivity detail = openRow(rows(orderList(), R.id.revisit_list), 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_schedule_btns).getVisibility());
        detail.findViewById(R.id.btn_schedule_submit_left).performClick();
        final ScheduleOrderActivity form = driver.follow(ScheduleOrderActivity.class);
        AppDriver.waitFor(() -> "城东店".equals(text(form, R.id.tv_truck_depot)));
        assertEquals("王建国", text(form, R.id.customer_info_memberName));
        // The form carries over the reservation's price of 17.48 (万). Saving first fails because
        // the sex field is empty.
        assertEquals("17.48", text(form, R.id.transaction_price));
        form.findViewById(R.id.save_order).performClick();
        assertEquals(form.getString(R.string.not_emptyuser_sex), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_sex_customer).performClick();
        // dialog_text_item_1 is the choice that the sales order later shows as 男.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_item_1).performClick();
        // On a loan: the scheme's fees show and it is taken.
        form.findViewById(R.id.rl_order_Loan_scheme).performClick();
        final LoanSchemeActivity loan = driver.follow(LoanSchemeActivity.class);
        AppDriver.waitFor(() -> text(loan, R.id.tv_down_payments).length() > 0);
        // 17.98万 less the promotion and the special price 10000, at 30%, with fees and tax, less the deposit.
        assertEquals("65510.80元", text(loan, R.id.tv_down_payments));
        loan.findViewById(R.id.save_order).performClick();
        returnResult(form, loan);
        assertEquals("新车贷30%首付", text(form, R.id.tv_high_ratio));
        fillLoanBank(form);
        form.findViewById(R.id.save_order).performClick();
        AppDriver.waitFor(form::isFinishing);
        MyOrderDetailActivity sales = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> sales.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        // Sales order 403 points back to reservation 301 through bookOrderId and keeps the
        // promotion and the 10000 special price as discountAmt. The reservation itself moves to
        // status 5.
        JSONObject made = driver.record("salesOrders", 403);
        assertEquals(301, made.getIntValue("bookOrderId"));
        assertEquals("春季购车节", made.getString("promotionName"));
        assertEquals(5, driver.record("reservations", 301).getIntValue("bookOrderStatus"));
        assertEquals("本田雅阁", text(sales, R.id.tv_car_name));
        assertEquals("男", text(sales, R.id.tv_order_sex));
        assertEquals(1, made.getIntValue("isStrage"));
        assertEquals(10000, made.getIntValue("discountAmt"));
    }

    @Test
    public void uncommittedSalesOrderIsModifiedButASubmittedOneIsNot() {
        OrderListActivity list = orderList();
        list.findViewById(R.id.rightRadioButton).performClick();
        MyOrderDetailActivity detail = openRow(rows(list, R.id.resercation_list), 0);
        detail.findViewById(R.id.bt_modify).performClick();
        final ScheduleOrderActivity form = driver.follow(ScheduleOrderActivity.class);
        AppDriver.waitFor(() -> "城东店".equals(text(form, R.id.tv_truck_depot)));
        assertTrue(text(form, R.id.order_number_modify).contains("XS20240312002"));
        ((EditText) form.findViewById(R.id.order_detail_address)).setText("中山东一路1号");
        // Meanwhile the order is submitted elsewhere: the server refuses the change.
        driver.record("salesOrders", 402).put("salesOrderStatus", 1);
        // The record was set to status 1 just above, so the save is refused and the stored address
        // stays 南京东路100号.
        form.findViewById(R.id.save_order).performClick();
        AppDriver.waitFor(() -> "该销售单已提交审核，不能修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("南京东路100号", driver.record("salesOrders", 402).getString("address"));
        // Putting status 0 back lets the same form, still open, save its new address when the
        // button is pressed again.
        driver.record("salesOrders", 402).put("salesOrderStatus", 0);
        form.findViewById(R.id.save_order).performClick();
        AppDriver.waitFor(form::isFinishing);
        MyOrderDetailActivity after = driver.follow(MyOrderDetailActivity.class);
        AppDriver.waitFor(() -> after.findViewById(R.id.sv_order_detail).getVisibility() == View.VISIBLE);
        assertEquals("中山东一路1号", driver.record("salesOrders", 402).getString("address"));
        assertEquals("中山东一路1号", text(after, R.id.order_detail_address));
    }

    @Test
    public void stagingCalculatorQuotesACarAndSharesATerm() {
        ActivityIndex home = home();
        // The tools tab holds the calculator entry. AppDriver.idle lets the tab switch run before
        // that entry is clicked.
        home.findViewById(R.id.index_tab_tools).performClick();
        AppDriver.idle();
        home.findViewById(R.id.ll_staging_calculatou).performClick();
        StagingCalculatorActivity calculator = driver.follow(StagingCalculatorActivity.class);
        // The calculator opens with the product-line dialog already showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.zxc).performClick();
        pickFirstCar();
        // The calculator is singleTop: the chosen car comes back to it as a new intent.
        deliverToRunning(calculator);
        // The car gives two schemes: the first is 新车贷, with six terms in its grid.
        ListView schemes = loaded(calculator, R.id.listview);
        assertEquals(2, schemes.getAdapter().getCount());
        View first = schemes.getAdapter().getView(0, null, schemes);
        assertEquals("新车贷", ((TextView) first.findViewById(R.id.tv_scheme_name)).getText().toString());
        GridView terms = (GridView) first.findViewById(R.id.gv_scheme);
        assertEquals(6, terms.getAdapter().getCount());
        View term = terms.getAdapter().getView(0, null, terms);
        // 8.9万 less the special price 7000: 24600 down, with fees 28022元 (2.80万), 4924.40 a month (元).
        assertEquals("首付合计2.80万(30%)", total(schemes));
        assertEquals("4924.40元*12期", ((TextView) term.findViewById(R.id.tv_satge)).getText().toString());
        // Tapping a term starts a web view whose url ends with the id of the share record the
        // server stored for this 12-term quote.
        terms.performItemClick(term, 0, 0);
        AppDriver.waitForStarted();
        Intent share = nextStarted(CalculatorWebViewActivity.class);
        // The share is read straight from the driver's server data because its id is not known
        // until the share is made.
        JSONObject quote = driver.server.data.getJSONArray("buyCarShares").getJSONObject(0);
        assertTrue(share.getStringExtra("url").endsWith("/" + quote.getString("id")));
        assertEquals(12, quote.getIntValue("term"));
        // 新车 丰田卡罗拉 with its tax 10250 (元); 购置税贷款 否 adds the tax in 万 to the down payment and fees.
        calculator.findViewById(R.id.rl_carmodels).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xc).performClick();
        pickModel("丰田", 0);
        deliverToRunning(calculator);
        AppDriver.waitFor(() -> total(schemes).equals("首付合计3.99万(30%)"));
        // The adapter now in place is kept so that a new one, set when the schemes reload, can be
        // told apart from it.
        Object quoted = schemes.getAdapter();
        // rl_is_stage opens a choice dialog, and picking 否 reloads the schemes.
        calculator.findViewById(R.id.rl_is_stage).performClick();
        AppDriver.tapText(AppDriver.dialogView(), "否");
        // The reloaded schemes come in a new adapter.
        AppDriver.waitFor(() -> schemes.getAdapter() != quoted);
        // With the tax added, the total rises from 3.99万 to 4.69万.
        assertEquals("首付合计4.69万(30%)", total(schemes));
    }

    @Test
    public void aCityCacheThatFailsToParseIsDroppedSoTheNextOpenLoadsTheCities() throws Exception {
        ActivityIndex home = home();
        // The city list cache is a file in an app storage directory. Writing a cut-off JSON array
        // makes parsing it fail.
        File cache = new File(StoragePaths.getDirectory("ShouCheBao", "CityCache"), "ucscityjson");
        Files.write(cache.toPath(), "[{\"areaId\":".getBytes("UTF-8"));
        // The cache time is stamped as now, so the first open goes to the broken file.
        SharePreferenceUtil.saveOrUpdateAttribute(home, "beginTimeCity", System.currentTimeMillis());
        // The first open fails to parse the file, shows the pickcity_fail toast and deletes the
        // file.
        driver.open(PickCityActivity.class, new Intent(home, PickCityActivity.class));
        assertEquals(home.getString(R.string.pickcity_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(cache.exists());
        // With the file gone, a second open loads the cities again, and the list includes 江苏省.
        PickCityActivity city = driver.open(PickCityActivity.class, new Intent(home, PickCityActivity.class));
        assertTrue(AppDriver.texts(loaded(city, R.id.pick_city_list)).contains("江苏省"));
    }

    /** The first term's 首付合计 of the first scheme. */
    private static String total(ListView schemes) {
        // Builds the first scheme row and its first term cell from their adapters, so the value
        // can be read whether or not they are on screen, before and after reloads.
        GridView terms = (GridView) schemes.getAdapter().getView(0, null, schemes).findViewById(R.id.gv_scheme);
        return ((TextView) terms.getAdapter().getView(0, null, terms).findViewById(R.id.tv_total)).getText().toString();
    }
}

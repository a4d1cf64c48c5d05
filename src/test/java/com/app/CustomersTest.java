/*
 * Robolectric tests that walk a sales user through the customer screens, starting at the home
 * screen: tapping views, following each started activity and checking both what the screens show
 * and what the server's JSON data holds after a save. The JUnit rule field `driver` supplies the
 * home screen, the next started activity and the server data, and the private helpers build on it.
 * `myCustomers` opens and loads the customer list, `openDetail` goes on from there to one
 * customer, and `pick` completes a picker started for a result. `rows` and `tapCustomer` read and
 * tap adapter items. Each test makes its own path through the screens, and most of them end by
 * reading the saved member record back through `member`.
 */
package com.app;

import static com.app.AppDriver.confirmDialog;
import static com.app.AppDriver.deliverToRunning;
import static com.app.AppDriver.dialogView;
import static com.app.AppDriver.first;
import static com.app.AppDriver.loaded;
import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.peekStarted;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.tapRow;
import static com.app.AppDriver.tapText;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.car.SelectFullBrandActivity;
import com.app.activity.car.SelectFullVehicleModeActivity;
import com.app.activity.car.SelectFullVehicleSeriesActivity;
import com.app.activity.customer.AddCustomersIndexActivity;
import com.app.activity.customer.AddCustomersInfoActivity;
import com.app.activity.customer.AddCustomersLevelActivity;
import com.app.activity.customer.CustomerDefeatPoolActivity;
import com.app.activity.customer.CustomerDefeatReasonActivity;
import com.app.activity.customer.CustomerDetailActivity;
import com.app.activity.customer.CustomerIntentionActivity;
import com.app.activity.customer.EditCustomerActivity;
import com.app.activity.customer.MarketingActivity;
import com.app.activity.mission.MyMissionActivity;
import com.app.activity.order.FollowUpOrderActivity;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.search.CustomerSearchActivity;
import com.app.bean.BrandBean;
import com.app.bean.CustomersBean;
import com.app.bean.TelephonInverviewsTaskBean;
import com.app.view.SelectDialog;
import com.app.widget.CustomDialog;
import com.app.widget.rangebar.RangeBar;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.app.activity.customer.CustomerListActivity;
import com.app.activity.customer.CustomerSelectActivity;
import com.app.activity.customer.CustomerSourceActivity;
import com.app.activity.customer.CustomersChannelActivity;
import com.app.activity.index.ActivityIndex;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/**
 * The customer jobs of the sales consultant, from the desk of the home, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomersTest {
    /**
     * JUnit needs a rule field to be public. JUnit also builds a new test instance for each test
     * method, so every test gets its own driver.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Every path through the app starts here. Tests that open a screen directly still call this
     * first, so the home state is set up before they start.
     */
    private ActivityIndex home() {
        return driver.home("sales", ActivityIndex.class);
    }

    /** Opens the picker that the caller started for a result, taps a row and hands the result back. */
    private <T extends Activity> T pick(Activity caller, Class<T> picker, int listId, int position) {
        // The caller must already have started the picker, for example by tapping the field that
        // opens it. If the picker is not finishing after the row tap, no result would be handed
        // back, so the test stops at that point rather than later on a field that never changes.
        T screen = driver.follow(picker);
        tapRow((ListView) screen.findViewById(listId), position);
        assertTrue(screen.isFinishing());
        returnResult(caller, screen);
        return screen;
    }

    /**
     * This reads the member record the server stores, looked up by its mobile field. Tests can
     * then check what was actually saved rather than only what a screen shows.
     */
    private JSONObject member(String mobile) {
        return driver.record("members", "mobile", mobile);
    }

    private CustomerListActivity myCustomers() {
        ActivityIndex home = home();
        // The my_customer tile on the home screen leads to the customer list.
        home.findViewById(R.id.my_customer).performClick();
        final CustomerListActivity list = driver.follow(CustomerListActivity.class);
        // Callers read rows right after this returns, so the list is loaded before it is handed
        // back.
        loaded((ListView) list.findViewById(R.id.customer_list));
        return list;
    }

    /** The rows of a list that carry data (headers and footers carry none). */
    private static java.util.List<Object> rows(ListView list) {
        java.util.List<Object> rows = new java.util.ArrayList<Object>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty
        // result instead of throwing. Null items are skipped, which means an index into the result
        // can differ from the adapter position when header rows come first.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows.add(list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    /** Taps the customer row of that name in a list of CustomersBean rows. */
    private static void tapCustomer(ListView list, String name) {
        java.util.List<Object> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Every row is cast to CustomersBean, so this helper only suits lists whose items are
            // all of that type. With duplicate names the first match is tapped.
            if (name.equals(((CustomersBean) rows.get(i)).memberName)) {
                tapRow(list, i);
                return;
            }
        }
        // A name that is not listed fails the test here with that name in the message, instead of
        // failing later on a detail screen that never opened.
        throw new AssertionError(name + " not listed");
    }

    private CustomerDetailActivity openDetail(String name) {
        CustomerListActivity list = myCustomers();
        tapCustomer((ListView) list.findViewById(R.id.customer_list), name);
        final CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
        // The name field fills in only once the detail data has arrived, so an empty field means
        // the screen is still loading.
        AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
        return detail;
    }

    @Test
    public void myCustomersListsOwnCustomers() throws Exception {
        CustomerListActivity list = myCustomers();
        // The written screen text doubles as the failure message, so a failing check shows
        // everything that was on screen.
        String screen = AppDriver.writeScreen(list, "cu-list");
        assertTrue(screen, screen.contains("共5位客户"));
        // The summary text and the count of data rows must agree. Header and footer rows are not
        // counted.
        assertEquals(5, rows((ListView) list.findViewById(R.id.customer_list)).size());
    }

    private static String firstName(ListView list) {
        return ((CustomersBean) rows(list).get(0)).memberName;
    }

    @Test
    public void sortAndFilterMyCustomers() throws Exception {
        final CustomerListActivity list = myCustomers();
        final ListView rows = (ListView) list.findViewById(R.id.customer_list);
        assertEquals("上海明远贸易有限公司", firstName(rows)); // the latest next visit first
        // Each tap on come_times flips the sort order. Waiting for five rows again keeps the next
        // check from reading a list that is half reloaded.
        list.findViewById(R.id.come_times).performClick();
        AppDriver.waitFor(() -> rows(rows).size() == 5);
        assertEquals("郑凯", firstName(rows)); // the newest first
        list.findViewById(R.id.come_times).performClick();
        AppDriver.waitFor(() -> rows(rows).size() == 5);
        assertEquals("上海明远贸易有限公司", firstName(rows)); // the oldest first

        // The filter offers the conditions once they have come; the user taps again until then.
        AppDriver.waitFor(() -> {
            list.findViewById(R.id.screen_view).performClick();
            android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapText(popup, "A");
        tapText(popup, "确定");
        // Confirming with level A leaves exactly one customer. The summary count follows the
        // filtered list, not the full one.
        AppDriver.waitFor(() -> rows(rows).size() == 1);
        assertEquals("王建国", firstName(rows));
        assertEquals("共1位客户", text(list, R.id.customer_sum));
    }

    @Test
    public void addFormRefusesIncompleteCustomer() throws Exception {
        // The btn_account_message tile on the home screen opens the add-customer flow.
        home().findViewById(R.id.btn_account_message).performClick();
        AddCustomersIndexActivity index = driver.follow(AddCustomersIndexActivity.class);
        ((EditText) index.findViewById(R.id.customer_tele)).setText("13900000199");
        index.findViewById(R.id.add_customer_next_button).performClick();
        // The form opens only after the server has answered the mobile check, so the test waits
        // for a started activity before following it.
        AppDriver.waitForStarted();
        final AddCustomersInfoActivity form = driver.follow(AddCustomersInfoActivity.class);
        // The visit-time field is filled once the form has finished its setup, so the test waits
        // for it before typing.
        AppDriver.waitFor(() -> text(form, R.id.callback_visit_time_text).length() > 0);
        // The member count is taken before any save attempt, so the final check proves that no
        // refused save created a record.
        int members = driver.server.data.getJSONArray("members").size();
        // Each pair is a name to type and the toast the save should then show. With an empty name
        // the form asks for the company name; with a name but no source it asks for the customer
        // source.
        String[][] steps = {{"", "请输入企业名称"}, {"孙悦", "请选择客户来源"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.add_customer_memberName)).setText(step[0]);
            // The wait lets the previous toast go, so the next check reads a newly shown toast
            // rather than an old one with new text.
            AppDriver.idleFor(2000);
            form.findViewById(R.id.saveButton).performClick();
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        form.findViewById(R.id.add_customer_type).performClick();
        tapText(dialogView(), "企业客户");
        // Choosing the company type shows the contact-person block, and that block then becomes a
        // required field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_customer_person).getVisibility());
        AppDriver.idleFor(2000);
        form.findViewById(R.id.saveButton).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(members, driver.server.data.getJSONArray("members").size());
        // A refused save leaves the form open, so the user keeps what they typed.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void searchFindsCustomerByNameOrPhone() throws Exception {
        CustomerListActivity list = myCustomers();
        list.findViewById(R.id.search_layout).performClick();
        final CustomerSearchActivity search = driver.follow(CustomerSearchActivity.class);
        final ListView results = (ListView) search.findViewById(R.id.user_list);
        search.getSearchEditText().setText("0104");
        // The search runs from the right side of the title bar, not as each character is typed.
        search.getTitleBar().getRightLayout().performClick();
        AppDriver.waitFor(() -> rows(results).size() > 0);
        // The query "0104" is a fragment of a phone number. It matches only the customer whose
        // mobile ends in 0104, and the detail screen then shows the full number.
        assertEquals(1, rows(results).size());
        assertEquals("上海明远贸易有限公司", ((CustomersBean) rows(results).get(0)).memberName);
        tapRow(results, 0);
        CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
        assertEquals("13900000104", text(detail, R.id.phone_num_text));
    }

    @Test
    public void detailShowsProfileIntentionAndRecords() throws Exception {
        CustomerDetailActivity detail = openDetail("王建国");
        // The detail screen shows the profile (level and source), the intention (budget) and the
        // records: the transaction count and two follow-up rows.
        assertEquals("A", text(detail, R.id.level_id));
        assertEquals("展厅到店", text(detail, R.id.web_text));
        assertEquals("15-20万", text(detail, R.id.budget));
        assertEquals("2", text(detail, R.id.transaction_info));
        assertEquals(2, rows((ListView) detail.findViewById(R.id.customer_followup_list)).size());
    }

    @Test
    public void editCustomerProfile() throws Exception {
        CustomerDetailActivity detail = openDetail("王建国");
        detail.findViewById(R.id.next_page).performClick();
        final EditCustomerActivity edit = driver.follow(EditCustomerActivity.class);
        AppDriver.waitFor(() -> text(edit, R.id.add_customer_memberName).length() > 0);
        assertEquals("展厅到店", text(edit, R.id.add_customer_source));
        assertEquals("wjg_101", text(edit, R.id.add_customer_weixin));
        ((EditText) edit.findViewById(R.id.add_customer_memberName)).setText("王建国先生");
        ((EditText) edit.findViewById(R.id.add_customer_email)).setText("wjg@mail.example");
        edit.findViewById(R.id.add_customer_qudao).performClick();
        // Channel position 2 is saved as infoSourceCode "13". addCustomerFromTheDesk checks the
        // same mapping when it picks position 2.
        pick(edit, CustomersChannelActivity.class, R.id.customer_channel_list, 2);
        assertEquals("懂车帝", text(edit, R.id.add_customer_qudao));
        edit.findViewById(R.id.saveButton).performClick();
        // The edit screen finishes only after the save succeeds, so the record is read only once
        // that has happened.
        AppDriver.waitFor(() -> edit.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject m = member("13900000101");
        assertEquals("王建国先生", m.getString("memberName"));
        assertEquals("wjg@mail.example", m.getString("email"));
        assertEquals("13", m.getString("infoSourceCode"));
    }

    @Test
    public void marketingGiftPickedForCustomer() throws Exception {
        CustomerDetailActivity detail = openDetail("王建国");
        detail.findViewById(R.id.next_page).performClick();
        final EditCustomerActivity edit = driver.follow(EditCustomerActivity.class);
        AppDriver.waitFor(() -> text(edit, R.id.add_customer_memberName).length() > 0);
        edit.findViewById(R.id.add).performClick();
        final MarketingActivity marketing = driver.follow(MarketingActivity.class);
        ListView activities = (ListView) marketing.findViewById(R.id.marketing_list);
        final ListView gifts = (ListView) marketing.findViewById(R.id.marketing_gift_list);
        // The activity list loads on its own. The gift list appears only after an activity row is
        // tapped.
        AppDriver.waitFor(() -> rows(activities).size() > 0);
        assertEquals(2, rows(activities).size());
        tapRow(activities, 0);
        AppDriver.waitFor(() -> gifts.getVisibility() == View.VISIBLE);
        // Tapping a gift finishes the marketing screen at once. The choice reaches the edit screen
        // only when deliverToRunning hands the result back.
        tapRow(gifts, 1);
        assertTrue(marketing.isFinishing());
        deliverToRunning(edit);
        ViewGroup chosen = (ViewGroup) edit.findViewById(R.id.ll_marketing_activity);
        // One chosen gift gives one child view in the marketing block.
        assertEquals(1, chosen.getChildCount());
        assertTrue(AppDriver.texts(chosen), AppDriver.texts(chosen).contains("定制雨伞"));
        edit.findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor(() -> edit.isFinishing());
        JSONObject gift = member("13900000101").getJSONArray("activityGiftList").getJSONObject(0);
        // The saved gift keeps both the activity id and the gift id, so the tapped row is saved
        // under the activity it was chosen from.
        assertEquals(601, gift.getIntValue("activityId"));
        assertEquals(6012, gift.getIntValue("giftId"));
    }

    /** Types a mobile on the add screen and taps next; waits for the answer. */
    private AddCustomersIndexActivity lookUp(String mobile) {
        AppDriver.idleFor(2000); // the last toast is gone: a new one is shown, not an old one retexted
        // Each lookup opens a fresh add screen with an empty intent, so no earlier lookup leaves
        // its state on the screen.
        final AddCustomersIndexActivity index = driver.open(AddCustomersIndexActivity.class, new Intent());
        ((EditText) index.findViewById(R.id.customer_tele)).setText(mobile);
        // Clearing the toasts means a non-null latest toast can only come from this lookup.
        ShadowToast.reset();
        index.findViewById(R.id.add_customer_next_button).performClick();
        // A lookup can end in four ways: a started screen, a toast, the warning block or a
        // confirmation dialog. The wait ends on whichever comes first, and the caller checks which
        // one it was.
        AppDriver.waitFor(() -> peekStarted() != null || ShadowToast.getLatestToast() != null
                || index.findViewById(R.id.warn_layout_rl).getVisibility() == View.VISIBLE
                || (ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing()));
        return index;
    }

    @Test
    public void addingAKnownMobileFindsTheCustomer() throws Exception {
        home();
        // Ten digits are refused before any lookup, with a toast asking for an 11-digit number.
        lookUp("1390000010");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        // A mobile that belongs to another consultant's customer shows a warning that names that
        // consultant, and no screen is started.
        AddCustomersIndexActivity index = lookUp("13900000108");
        assertEquals("该客户已登记，归属顾问：赵敏", text(index, R.id.warn_text));
        assertEquals(null, peekStarted());

        // A mobile that is already the user's own customer shows a toast and goes straight to that
        // customer's detail, with id 101.
        lookUp("13900000101");
        assertEquals("该客户已存在", ShadowToast.getTextOfLatestToast());
        Intent detail = driver.follow(CustomerDetailActivity.class).getIntent();
        assertEquals("101", detail.getStringExtra("id"));

        // This mobile first asks for confirmation in a dialog; only after confirming does the
        // detail for id 105 open.
        lookUp("13900000105");
        confirmDialog();
        assertEquals("105", driver.follow(CustomerDetailActivity.class).getIntent().getStringExtra("id"));

        // For a known person who is not yet a customer of the user, the add form opens with the
        // stored name and source already filled in.
        lookUp("13900000109");
        AddCustomersInfoActivity form = driver.follow(AddCustomersInfoActivity.class);
        assertEquals("刘晓东", text(form, R.id.add_customer_memberName));
        assertEquals("老客户介绍", text(form, R.id.add_customer_source));
    }

    @Test
    public void editIntendedCarsAndBudget() throws Exception {
        CustomerDetailActivity detail = openDetail("王建国");
        detail.findViewById(R.id.edit_text).performClick();
        final CustomerIntentionActivity intention = driver.follow(CustomerIntentionActivity.class);
        AppDriver.waitFor(() -> text(intention, R.id.customer_budget).length() > 0);
        // The stored budget of 15 to 20 shows as "15~20W" on this screen.
        assertEquals("15~20W", text(intention, R.id.customer_budget));
        ListView cars = (ListView) intention.findViewById(R.id.customer_budget_car_list);
        assertEquals(1, cars.getAdapter().getCount());
        // A row view is built fresh from the adapter and its delete control is tapped. The save
        // below then sends an empty series list.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.del_item).performClick();
        intention.findViewById(R.id.customer_budget).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((RangeBar) range.findViewById(R.id.rangebar1)).setThumbIndices(2, 3);
        range.findViewById(R.id.complete).performClick();
        assertEquals("20~30W", text(intention, R.id.customer_budget));
        intention.findViewById(R.id.save).performClick();
        AppDriver.waitFor(() -> intention.isFinishing());
        JSONObject p = member("13900000101").getJSONObject("preference");
        assertEquals("20", p.getString("minBudget"));
        assertEquals("30", p.getString("maxBudget"));
        assertTrue(p.getJSONArray("seriesIds").isEmpty());
    }

    @Test
    public void intendedCarWithoutABudgetIsSaved() throws Exception {
        CustomerDetailActivity detail = openDetail("李娜");
        detail.findViewById(R.id.edit_text).performClick();
        final CustomerIntentionActivity intention = driver.follow(CustomerIntentionActivity.class);
        // This customer has no budget, so the field stays empty after the screen settles.
        AppDriver.idleFor(500);
        assertEquals("", text(intention, R.id.customer_budget));
        // A brand, any of its series: the car comes back to the intention.
        intention.findViewById(R.id.customer_budget_car).performClick();
        SelectFullBrandActivity brands = driver.follow(SelectFullBrandActivity.class);
        StickyListHeadersListView brandList = (StickyListHeadersListView) brands.findViewById(R.id.sticky_list);
        AppDriver.waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 0);
        // The brand is found by its name on the adapter item rather than by its position, and a
        // row view is built fresh and clicked for each match.
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            if ("大众".equals(((BrandBean) brandList.getAdapter().getItem(i)).brandName)) {
                brandList.getAdapter().getView(i, null, (ViewGroup) brandList.getChildAt(0)).performClick();
            }
        }
        SelectFullVehicleSeriesActivity series = driver.follow(SelectFullVehicleSeriesActivity.class);
        // A series lists its models under a header of their model year.
        StickyListHeadersListView seriesList = (StickyListHeadersListView) series.findViewById(R.id.sticky_list);
        AppDriver.waitFor(() -> seriesList.getAdapter() != null && seriesList.getAdapter().getCount() > 0);
        ListView seriesRows = (ListView) seriesList.getChildAt(0);
        // Clicking the first item of the inner list opens the models of that series.
        seriesRows.performItemClick(null, 0, 0);
        SelectFullVehicleModeActivity models = driver.follow(SelectFullVehicleModeActivity.class);
        StickyListHeadersListView modelList = (StickyListHeadersListView) models.findViewById(R.id.sticky_list);
        AppDriver.waitFor(() -> modelList.getAdapter() != null && modelList.getAdapter().getCount() > 0);
        View header = modelList.getAdapter().getHeaderView(0, null, modelList);
        // The first model header shows the model year, "2024款".
        assertEquals("2024款", ((TextView) header.findViewById(R.id.header_name)).getText().toString());
        // The tv_unlimited view is on the series screen, so the car is taken without a particular
        // model. Its result then reaches the intention screen.
        series.findViewById(R.id.tv_unlimited).performClick();
        deliverToRunning(intention);
        assertEquals(1, ((ListView) intention.findViewById(R.id.customer_budget_car_list)).getAdapter().getCount());
        intention.findViewById(R.id.save).performClick();
        AppDriver.waitFor(() -> intention.isFinishing());
        JSONObject p = member("13900000102").getJSONObject("preference");
        // With no budget set, minBudget is left out of the saved preference instead of being
        // stored as empty. The single brand is still stored.
        assertEquals(null, p.get("minBudget"));
        assertEquals(1, p.getJSONArray("brandIds").size());
    }

    @Test
    public void leadIsMadeACustomer() throws Exception {
        CustomerDetailActivity lead = openDetail("郑凯");
        lead.findViewById(R.id.createCustomer_btn).performClick();
        AddCustomersIndexActivity index = driver.follow(AddCustomersIndexActivity.class);
        // Next is tapped without typing a mobile, so the lead's mobile carries through to the
        // form, as the check on tele_1 shows.
        index.findViewById(R.id.add_customer_next_button).performClick();
        AppDriver.waitForStarted();
        final AddCustomersInfoActivity form = driver.follow(AddCustomersInfoActivity.class);
        AppDriver.waitFor(() -> text(form, R.id.callback_visit_time_text).length() > 0);
        assertEquals("郑凯", text(form, R.id.add_customer_memberName));
        assertEquals("13900000107", text(form, R.id.add_customer_tele_1));
        form.findViewById(R.id.potential_source).performClick();
        pick(form, CustomerSourceActivity.class, R.id.customer_source_list, 0);
        form.findViewById(R.id.tv_reception_mode).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        // The first row of the reception-mode dialog is picked. addCustomerFromTheDesk shows that
        // this row reads "到店".
        tapRow(first(dialogView(), ListView.class), 0);
        ((EditText) form.findViewById(R.id.communicateDetail)).setText("线上留资的客户到店看车");
        int members = driver.server.data.getJSONArray("members").size();
        form.findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor(() -> form.isFinishing());
        // The member count does not change, so the save updates the existing lead record instead
        // of adding a new member. Its status becomes 1.
        assertEquals(members, driver.server.data.getJSONArray("members").size());
        assertEquals(1, member("13900000107").getIntValue("status"));
        final CustomerDetailActivity customer = driver.follow(CustomerDetailActivity.class);
        AppDriver.waitFor(() -> text(customer, R.id.user_name_text).length() > 0);
        assertEquals("107", customer.getIntent().getStringExtra("id"));
        // Once the lead has become a customer, the create-customer button is hidden on the detail
        // screen.
        assertEquals(View.GONE, customer.findViewById(R.id.createCustomer_btn).getVisibility());
    }

    @Test
    public void defeatPoolCustomerIsActivated() throws Exception {
        CustomerListActivity list = myCustomers();
        // The right side of the title bar opens a popup menu, and its goto_defeatPool entry leads
        // to the defeat pool.
        list.getTitleBar().getRightLayout().performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.goto_defeatPool).performClick();
        CustomerDefeatPoolActivity pool = driver.follow(CustomerDefeatPoolActivity.class);
        ListView rows = (ListView) pool.findViewById(R.id.customer_defeatpool_list);
        AppDriver.waitFor(() -> rows(rows).size() > 0);
        assertEquals(2, rows(rows).size());
        tapCustomer(rows, "周强");
        final CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
        // The activate button shows only for a customer in the defeat pool.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activate_submit_btn).getVisibility());
        detail.findViewById(R.id.activate_submit_btn).performClick();
        AppDriver.waitFor(() -> detail.isFinishing());
        assertEquals("客户激活成功", ShadowToast.getTextOfLatestToast());
        // After activation the detail screen finishes and the customer list is started again. The
        // record is stored with status 1 and levelCode "1".
        assertEquals(CustomerListActivity.class.getName(), peekStarted().getComponent().getClassName());
        JSONObject m = member("13900000105");
        assertEquals(1, m.getIntValue("status"));
        assertEquals("1", m.getString("levelCode"));
    }

    @Test
    public void followUpDefeatsCustomerWithReason() throws Exception {
        CustomerDetailActivity detail = openDetail("李娜");
        detail.findViewById(R.id.exper_submit_btn).performClick();
        final FollowUpOrderActivity followUp = driver.follow(FollowUpOrderActivity.class);
        followUp.findViewById(R.id.goto_chooseLevel).performClick();
        AddCustomersLevelActivity levels = driver.follow(AddCustomersLevelActivity.class);
        ListView levelList = (ListView) levels.findViewById(R.id.level_list);
        // Level position 5 is the defeated level, which is why the defeat-reason screen opens next
        // instead of the level screen simply finishing.
        tapRow(levelList, 5);
        CustomerDefeatReasonActivity reasons = driver.follow(CustomerDefeatReasonActivity.class);
        reasons.findViewById(R.id.okButton).performClick();
        // Confirming with no reason chosen shows a toast and leaves the reason screen open.
        assertEquals("请选择战败原因", ShadowToast.getTextOfLatestToast());
        tapRow((ListView) reasons.findViewById(R.id.defeat_reason_list), 1);
        reasons.findViewById(R.id.okButton).performClick();
        assertTrue(reasons.isFinishing());
        deliverToRunning(followUp);
        // Reason position 1 shows "预算不足" and is saved as defeatReasonCode "2".
        assertEquals("预算不足", text(followUp, R.id.defeat_reason_textview));
        followUp.findViewById(R.id.tv_reception_mode).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        tapRow(first(dialogView(), ListView.class), 1);
        ((EditText) followUp.findViewById(R.id.communicateDetail)).setText("客户预算不够，决定暂不购车了");
        followUp.findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor(() -> followUp.isFinishing());
        JSONObject m = member("13900000102");
        // A defeated customer is stored with status 3.
        assertEquals(3, m.getIntValue("status"));
        assertEquals("2", m.getString("defeatReasonCode"));
        // Every task that belongs to member 102 must be marked done. Tasks of other members are
        // not checked.
        for (Object t : driver.server.data.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) t;
            assertTrue(task.toString(), task.getIntValue("memberId") != 102 || task.getBooleanValue("done"));
        }
    }

    /** A car's "下销售单" opens the customer choice (intent as CarDetailActivity builds it). */
    @Test
    public void customerChosenForAnOrder() throws Exception {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSelectActivity.class);
        // The two extras decide which customers are listed and which screen the chosen customer is
        // sent to.
        intent.putExtra("dataSourcesId", 1);
        intent.putExtra("targetActivityClass", ScheduleOrderActivity.class);
        CustomerSelectActivity select = driver.open(CustomerSelectActivity.class, intent);
        final ListView rows = (ListView) select.findViewById(R.id.customer_list);
        AppDriver.waitFor(() -> rows(rows).size() > 0);
        // Five customers are in the list, but this selection lists four, so the lead is left out.
        assertEquals(4, rows(rows).size()); // potential customers only, not the lead 郑凯
        select.findViewById(R.id.okButton).performClick();
        // Confirming with nothing checked shows a toast and starts nothing.
        assertEquals("请先选择客户", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < rows(rows).size(); i++) {
            if ("王建国".equals(((CustomersBean) rows(rows).get(i)).memberName)) {
                // The checkbox is toggled on a row view built fresh from the adapter for each row
                // whose name matches.
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.cb_layout).performClick();
            }
        }
        select.findViewById(R.id.okButton).performClick();
        Intent order = nextStarted(ScheduleOrderActivity.class);
        // The order screen receives the chosen customer's id as the customerId extra.
        assertEquals("101", order.getStringExtra("customerId"));
    }

    @Test
    public void revisitTasksOfMyMissions() throws Exception {
        home().findViewById(R.id.my_mission).performClick();
        MyMissionActivity mission = driver.follow(MyMissionActivity.class);
        final ListView tasks = (ListView) mission.findViewById(R.id.revisit_list);
        AppDriver.waitFor(() -> rows(tasks).size() > 0);
        assertEquals(5, rows(tasks).size());
        // The first task row is read before the tap, so the test can check that the detail screen
        // opens for that task's member.
        TelephonInverviewsTaskBean.TelephonInverview first = (TelephonInverviewsTaskBean.TelephonInverview) rows(tasks).get(0);
        tapRow(tasks, 0);
        final CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
        assertEquals(first.memberName, text(detail, R.id.user_name_text));
    }

    @Test
    public void addCustomerFromTheDesk() throws Exception {
        home().findViewById(R.id.btn_account_message).performClick();
        AddCustomersIndexActivity index = driver.follow(AddCustomersIndexActivity.class);
        ((EditText) index.findViewById(R.id.customer_tele)).setText("13900000188");
        index.findViewById(R.id.add_customer_next_button).performClick();
        AppDriver.waitForStarted();
        final AddCustomersInfoActivity form = driver.follow(AddCustomersInfoActivity.class);
        AppDriver.waitFor(() -> text(form, R.id.callback_visit_time_text).length() > 0);
        assertEquals("13900000188", text(form, R.id.add_customer_tele_1));
        // A new customer starts at level "N", and the mobile typed on the index screen carries
        // through to the form.
        assertEquals("N", text(form, R.id.add_customer_level));

        ((EditText) form.findViewById(R.id.add_customer_memberName)).setText("钱多多");
        form.findViewById(R.id.add_customer_source).performClick();
        // Source position 1 shows "电话来电" and is saved as sourceCode "2".
        pick(form, CustomerSourceActivity.class, R.id.customer_source_list, 1);
        form.findViewById(R.id.potential_source).performClick();
        pick(form, CustomerSourceActivity.class, R.id.customer_source_list, 0);
        form.findViewById(R.id.add_customer_qudao).performClick();
        pick(form, CustomersChannelActivity.class, R.id.customer_channel_list, 2);
        assertEquals("电话来电", text(form, R.id.add_customer_source));
        assertEquals("懂车帝", text(form, R.id.add_customer_qudao));

        // The level: A, whose planned visit time the server gives.
        form.findViewById(R.id.add_customer_level).performClick();
        AddCustomersLevelActivity levels = driver.follow(AddCustomersLevelActivity.class);
        // Level row 1 is A, saved as levelCode "2". The wait on the level text covers the server
        // call that supplies the planned visit time.
        tapRow((ListView) levels.findViewById(R.id.level_list), 1);
        deliverToRunning(form);
        AppDriver.waitFor(() -> "A".equals(text(form, R.id.add_customer_level)));

        form.findViewById(R.id.tv_reception_mode).performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog);
        tapRow(first(dialogView(), ListView.class), 0);
        assertEquals("到店", text(form, R.id.tv_reception_mode));
        ((EditText) form.findViewById(R.id.communicateDetail)).setText("客户到店看车，想要一台家用轿车");
        form.findViewById(R.id.saveButton).performClick();
        AppDriver.waitFor(() -> form.isFinishing());

        JSONObject saved = member("13900000188");
        assertEquals("钱多多", saved.getString("memberName"));
        // The form's labels and the stored codes differ: level A is stored as "2", source position
        // 1 as "2" and channel position 2 as "13".
        assertEquals("2", saved.getString("levelCode"));
        assertEquals("2", saved.getString("sourceCode"));
        assertEquals("13", saved.getString("infoSourceCode"));
        assertEquals("1001", saved.getString("employeeId"));
        final CustomerDetailActivity detail = driver.follow(CustomerDetailActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.user_name_text).length() > 0);
        assertEquals("钱多多", text(detail, R.id.user_name_text));
        assertEquals("A", text(detail, R.id.level_id));
        // The save also creates the first follow-up record, so the new customer's detail shows
        // exactly one follow-up row.
        assertEquals(1, rows((ListView) detail.findViewById(R.id.customer_followup_list)).size());
    }
}

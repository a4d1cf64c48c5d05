/*
 * Robolectric tests of the sales consultant's home, each logged in as user sales (id 1001) through
 * the AppDriver rule. logIn submits the login, waits for the login screen to finish and builds
 * ActivityIndex from the intent the login started. It returns that home's controller so a test can
 * pause and resume it. Expected numbers are counted from driver.server.data, the JSON records the
 * app is answered from, and tests add records there or mark one done to see the screens follow.
 * Screens that a click opens are checked by class through nextStarted, then followed or opened
 * with the driver when their content matters.
 */
package com.app;

import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.screenTexts;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.car.CarDetailActivity;
import com.app.activity.customer.AddCustomersIndexActivity;
import com.app.activity.customer.CustomerListActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.index.LoginActivity;
import com.app.activity.mission.MyMissionActivity;
import com.app.activity.order.OrderListActivity;
import com.app.activity.order.StagingCalculatorActivity;
import com.app.activity.webView.ExchangeActivity;
import com.app.activity.webView.FuWuActivity;
import com.app.activity.webView.InsuranceActivity;
import com.app.activity.webView.ProductUctionActivity;
import com.app.activity.webView.ReleaseNoteActivity;
import com.app.activity.webView.StoreActivitiesWebViewActivity;
import com.app.share.ActivityShared;
import com.app.view.HorizontalListView;
import com.app.widget.SettingsDialog;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * The sales consultant's home: the desk (counts, its buttons, the settings dialog with log-out),
 * the car information tab (store stock, cars on sale, store activities) and the sales tools tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesHomeTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /** Logs in as the sales consultant and gives the controller of the home that the login starts. */
    static ActivityController<ActivityIndex> logIn(AppDriver driver) {
        LoginActivity login = AppDriver.submitLogin(driver.open(LoginActivity.class, new Intent()), "sales", "123456");
        // Unlike LoginTest's logIn, only the finishing of the login screen is awaited: the sales
        // user has a single role, so no role dialog comes.
        AppDriver.waitFor(login::isFinishing);
        // The home is built from the very intent the login started, through a controller the
        // caller can pause and resume.
        return driver.start(ActivityIndex.class, nextStarted(ActivityIndex.class));
    }

    private ActivityIndex home() {
        return logIn(driver).get();
    }

    /**
     * Counts the objects of the JSON array under key that pass p; e.g. members {employeeId 1001,
     * status 1}, {1001, status 3} and {1002, status 1} with the customer filter below give 1. A
     * key with no array makes getJSONArray give null and the loop throw NullPointerException.
     */
    private static int count(JSONObject data, String key, java.util.function.Predicate<JSONObject> p) {
        int n = 0;
        for (Object o : data.getJSONArray(key)) {
            n += p.test((JSONObject) o) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void deskShowsTheConsultantsCountsAndFollowsNewRecords() throws Exception {
        ActivityController<ActivityIndex> c = logIn(driver);
        ActivityIndex home = c.get();
        JSONObject data = driver.server.data;
        // The expected counts are checked against these filters: customers of 1001 leave out
        // status 3, reservations leave out bookOrderStatus 4 and 5, and sales orders leave out
        // salesOrderStatus 5.
        int customers = count(data, "members", m -> "1001".equals(m.getString("employeeId")) && m.getIntValue("status") != 3);
        int reservations = count(data, "reservations", r -> "1001".equals(r.getString("userId"))
                && r.getIntValue("bookOrderStatus") != 4 && r.getIntValue("bookOrderStatus") != 5);
        int sales = count(data, "salesOrders", s -> "1001".equals(s.getString("userId")) && s.getIntValue("salesOrderStatus") != 5);
        // The counts appear only after the home's load answers, so the customer count is awaited
        // before any other field is read.
        AppDriver.waitFor(() -> text(home, R.id.tv_myself_customer_num).equals(String.valueOf(customers)));
        assertEquals("张伟", text(home, R.id.tv_account_name));
        assertEquals("城东店", text(home, R.id.tv_account_store));
        // The order count is reservations plus sales orders: e.g. 2 and 3 give 5 here and
        // 预订单2个，销售单3个 in the line below.
        assertEquals(String.valueOf(reservations + sales), text(home, R.id.tv_myself_sellorder_num));
        assertEquals("预订单" + reservations + "个，销售单" + sales + "个", text(home, R.id.tv_myself_sellorder_content));
        // One or more letter:count pairs, each followed by a space, e.g. A:2 B:1 with a trailing
        // space.
        assertTrue(text(home, R.id.tv_myself_customer_content1).matches("([A-Z]:\\d+ )+"));
        // Today's three counts are taken before records are added, so the checks after the resume
        // compare by difference, whatever the seed holds for today.
        int[] todays = {Integer.parseInt(text(home, R.id.tv_add_num)), Integer.parseInt(text(home, R.id.tv_store_num)),
                Integer.parseInt(text(home, R.id.tv_store_order))};

        // A customer who came to the store today, a reservation made today and a defeated customer
        // of today: the desk shows them when it comes back to the front.
        String today = LocalDate.now().toString();
        // Member 990 (status 1) counts as a customer. Member 991 is the same record with id 991
        // and status 3, which the customer filter leaves out. Reservation 399 has bookOrderStatus
        // 0, so it counts. All three are dated today, so after the resume the customer and order
        // counts each rise by one, and so does each of today's three counts.
        String added = "{id: 990, employeeId: '1001', status: 1, levelCode: '2', visitStoreNum: 1, createTime: '" + today + " 09:00'}";
        data.getJSONArray("members").add(JSONObject.parseObject(added));
        data.getJSONArray("members").add(JSONObject.parseObject(added.replace("990", "991").replace("status: 1", "status: 3")));
        data.getJSONArray("reservations").add(JSONObject.parseObject("{id: 399, userId: '1001', bookOrderStatus: 0, subscribeDate: '" + today + "'}"));
        c.pause().resume();
        AppDriver.waitFor(() -> text(home, R.id.tv_myself_customer_num).equals(String.valueOf(customers + 1)));
        assertEquals(String.valueOf(todays[0] + 1), text(home, R.id.tv_add_num));
        assertEquals(String.valueOf(todays[1] + 1), text(home, R.id.tv_store_num));
        assertEquals(String.valueOf(todays[2] + 1), text(home, R.id.tv_store_order));
        assertEquals(String.valueOf(reservations + sales + 1), text(home, R.id.tv_myself_sellorder_num));
    }

    @Test
    public void deskButtonsOpenTheirScreens() {
        ActivityIndex home = home();
        home.findViewById(R.id.btn_account_message).performClick();
        // The default 0 given to getIntExtra means a missing jumpType extra fails the check, which
        // needs 1.
        assertEquals(1, nextStarted(AddCustomersIndexActivity.class).getIntExtra("jumpType", 0));
        home.findViewById(R.id.my_mission).performClick();
        nextStarted(MyMissionActivity.class);
        home.findViewById(R.id.my_customer).performClick();
        nextStarted(CustomerListActivity.class);
        home.findViewById(R.id.my_slip).performClick();
        nextStarted(OrderListActivity.class);
    }

    @Test
    public void myTasksDayStripShowsTheOpenTasksOfTheNextSevenDays() throws Exception {
        // A revisit of today that is done no longer counts.
        driver.record("tasks", 7001).put("done", true);
        home().findViewById(R.id.my_mission).performClick();
        MyMissionActivity mission = driver.follow(MyMissionActivity.class);
        // The tabs' task lists have loaded (each load folds the strip up again).
        AppDriver.waitFor(() -> text(mission, R.id.mytask_tab_one).contains("(") && text(mission, R.id.mytask_tab_two).contains("("));
        mission.findViewById(R.id.middle_layout).performClick();
        HorizontalListView strip = (HorizontalListView) mission.findViewById(R.id.galleryLinearLayout);
        // Seven items, one per day starting today; the adapter may arrive after the tap, hence the
        // wait.
        AppDriver.waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 7);
        assertEquals(View.VISIBLE, mission.findViewById(R.id.top_rel).getVisibility());
        // The middle bar's text begins with 今天 and today's date in the yyyy-MM-dd form LocalDate
        // prints.
        assertTrue(text(mission, R.id.middle_layout).startsWith("今天" + LocalDate.now()));
        // The seeded tasks of 1001, by day from today: revisits and look-car appointments.
        int[] revisits = {1, 1, 1, 1, 0, 0, 0};
        int[] looks = {0, 1, 0, 0, 0, 0, 0};
        for (int i = 0; i < 7; i++) {
            // Each day's view is made straight from the adapter with no view to reuse, so the
            // strip need not be laid out for the check.
            String day = AppDriver.texts(strip.getAdapter().getView(i, null, strip));
            assertTrue(i + ": " + day, day.contains("回访" + revisits[i]) && day.contains("预约" + looks[i]));
        }
    }

    @Test
    public void settingsDialogShowsTheUser() {
        ActivityIndex home = home();
        home.findViewById(R.id.btn_account_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The tap must show a SettingsDialog, which carries the same name and store as the desk
        // header.
        assertTrue(settings instanceof SettingsDialog && settings.isShowing());
        String texts = AppDriver.texts(settings.getWindow().getDecorView());
        assertTrue(texts, texts.contains("张伟") && texts.contains("城东店"));
    }

    @Test
    public void settingsDialogChecksUpdatesClearsCacheAndShowsReleaseNotes() {
        ActivityIndex home = home();
        home.findViewById(R.id.btn_account_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.LSUpdateId).performClick();
        // No newer version is set in this test, so the update row answers with the no-update
        // toast.
        assertEquals(home.getString(R.string.activityindex_neednot), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.LSCacheId).performClick();
        // The cache row closes the settings dialog and opens a confirm dialog; the done toast
        // follows only the confirm, so it is awaited.
        assertTrue(!settings.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        AppDriver.waitFor(() -> home.getString(R.string.activityindex_cleardone).equals(ShadowToast.getTextOfLatestToast()));

        // The settings dialog closed above, so it is opened again to reach the version row.
        home.findViewById(R.id.btn_account_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.LSVersion).performClick();
        nextStarted(ReleaseNoteActivity.class);
    }

    @Test
    public void settingsDialogOffersANewerVersion() {
        // Version 103 is set before login, so the settings dialog already labels the update row as
        // needing an update, and tapping the row opens a prompt with that version and note.
        driver.server.setNewestVersion(103, "新增车辆筛选");
        ActivityIndex home = home();
        home.findViewById(R.id.btn_account_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingsDialog);
        assertEquals(home.getString(R.string.activityindex_needupdate), ((TextView) settings.findViewById(R.id.SUpdateId)).getText().toString());
        settings.findViewById(R.id.LSUpdateId).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        String texts = AppDriver.texts(prompt.getWindow().getDecorView());
        assertTrue(texts, prompt.isShowing() && texts.contains("103") && texts.contains("新增车辆筛选"));
    }

    @Test
    public void carInfoTabShowsTheStoresStockAndOpensACarOnSale() throws Exception {
        ActivityIndex home = home();
        home.findViewById(R.id.index_tab_car_info).performClick();
        AppDriver.idle();
        JSONObject data = driver.server.data;
        // The on-sale count must equal the number of vehicles in the server data with deptId 10,
        // productLine 3, shelved 1 and stockStatus 1.
        int newCars = count(data, "vehicles", v -> v.getIntValue("deptId") == 10 && v.getIntValue("productLine") == 3
                && v.getIntValue("shelved") == 1 && v.getIntValue("stockStatus") == 1);
        AppDriver.waitFor(() -> text(home, R.id.onSaleVehicleNum).equals(String.valueOf(newCars)));
        ViewGroup onSale = (ViewGroup) home.findViewById(R.id.today_sail_add_view);
        // Two cars are listed on sale and two store activities; one activity title must appear and
        // 城西店开业庆典 must not.
        assertEquals(2, onSale.getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.store_activity_add_view)).getChildCount());
        String texts = screenTexts(home);
        assertTrue(texts, texts.contains("春季购车节 首付两成开回家") && !texts.contains("城西店开业庆典"));

        // The second listed car is opened; its imageCarNo text is the vehicle id, used to fetch
        // the record whose frame number the detail page must show.
        View car = onSale.getChildAt(1);
        String id = ((TextView) car.findViewById(R.id.imageCarNo)).getText().toString();
        car.performClick();
        CarDetailActivity detail = driver.follow(CarDetailActivity.class);
        JSONObject vehicle = driver.record("vehicles", id);
        // The detail fills after its load answers, so both the frame number and a non-empty price
        // are awaited; the price must then equal the sell price shown on the list.
        AppDriver.waitFor(() -> text(detail, R.id.frame_no).equals(vehicle.getString("frameNo"))
                && !text(detail, R.id.price).isEmpty());
        assertEquals(((TextView) car.findViewById(R.id.sellprice)).getText().toString(), text(detail, R.id.price));
    }

    @Test
    public void storeActivityOpensItsPageWhichSharesItsLink() {
        ActivityIndex home = home();
        home.findViewById(R.id.index_tab_car_info).performClick();
        AppDriver.idle();
        ViewGroup activities = (ViewGroup) home.findViewById(R.id.store_activity_add_view);
        AppDriver.waitFor(() -> activities.getChildCount() > 0);
        activities.getChildAt(0).performClick();
        Intent intent = nextStarted(StoreActivitiesWebViewActivity.class);
        // The first activity's link must end with activitiesId=71.
        assertTrue(intent.getStringExtra("url").endsWith("activitiesId=71"));
        // The page is opened with that same intent, so the url it shares is the one just checked.
        StoreActivitiesWebViewActivity page = driver.open(StoreActivitiesWebViewActivity.class, intent);
        assertTrue(screenTexts(page).contains(home.getString(R.string.in_store_activities)));

        // The title bar's right button starts ActivityShared, whose copy-link row must put exactly
        // the page's url on the clipboard and show the copied toast.
        page.getTitleBar().getRightLayout().performClick();
        ActivityShared shared = driver.follow(ActivityShared.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_link_layout).performClick();
        ClipboardManager clip = (ClipboardManager) shared.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(intent.getStringExtra("url"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.shared_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsTabRowsOpenTheirTools() {
        ActivityIndex home = home();
        home.findViewById(R.id.index_tab_tools).performClick();
        AppDriver.idle();
        assertTrue(screenTexts(home).contains(home.getString(R.string.sales_tool_title)));
        // Each row pairs a view id on the tools tab with the activity its tap must start.
        Object[][] rows = {{R.id.ll_staging_calculatou, StagingCalculatorActivity.class}, {R.id.ll_product_uction, ProductUctionActivity.class},
                {R.id.ll_quality_service, FuWuActivity.class}, {R.id.ll_insurance, InsuranceActivity.class},
                {R.id.ll_exchange, ExchangeActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // The table holds Object, so the cast is unchecked; every row above holds an Activity
            // class.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> tool = (Class<? extends Activity>) row[1];
            Intent intent = nextStarted(tool);
            // The staging calculator is only checked as started; each other tool is opened from
            // its intent and must show some text.
            if (tool != StagingCalculatorActivity.class) {
                assertTrue(screenTexts(driver.open(tool, intent)).length() > 0);
            }
        }
    }
}

/*
 * Exercises the distribution admin's home screen under Robolectric through the AppDriver rule,
 * whose fake server holds JSON data that tests seed before opening a screen and read back after
 * acting. A typical test opens the home with home(), clicks a view, picks up the started activity
 * with driver.follow, waits until a condition holds, then asserts on screen texts, toasts, started
 * intents and server records. The helpers followUps, track and dateAfter seed follow-up plans
 * relative to today, so the date-dependent checks hold on any day. appointments() opens the
 * appointment list and waits for all three tab counts, and the feedback tests build on that.
 */
package com.app;

import static com.app.AppDriver.dialogView;
import static com.app.AppDriver.first;
import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.peekStarted;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.screenTexts;
import static com.app.AppDriver.tapSearchIcon;
import static com.app.AppDriver.tapText;
import static com.app.AppDriver.text;
import static com.app.AppDriver.waitFor;
import static com.app.AppDriver.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.activity.index.LoginActivity;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.takephoto.activity.MultiImageSelectorActivity;
import com.norsalor.credit.detail.activity.CreditCreateActivity;
import com.norsalor.credit.distributor.activity.DistributorSelectActivity;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.ixberel.ocr.activity.OcrScannerActivity;
import com.norsalor.manage.inventory.activity.RepertoryVerificationActivity;
import com.norsalor.manage.inventory.activity.SalesInventoryDetailActivity;
import com.norsalor.manage.inventory.activity.SalesVerificationDetailListActivity;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailBean;
import com.norsalor.credit.list.activity.CreditListActivity;
import com.norsalor.homepage.activity.DistributionFollowUpActivity;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.create.activity.CreateDistributorActivity;
import com.norsalor.orders.detail.create.activity.OrderCreateActivity;
import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.manage.distributorlist.activity.DistributorInfoActivity;
import com.norsalor.punchsign.activity.PunchSignActivity;
import com.norsalor.punchsign.activity.PunchSignDetailActivity;
import com.norsalor.punchsign.activity.PunchSignListActivity;
import com.norsalor.subscribemanage.feedback.activity.LookCarFeedbackActivity;
import com.norsalor.subscribemanage.feedback.activity.SubscribeFeedBackActivity;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeListActivity;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeSearchActivity;
import com.norsalor.subscribemanage.subscribelist.bean.SubscribeBean;
import com.app.view.PullToRefreshView;
import android.widget.HeaderViewListAdapter;
import com.ucs.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The distribution admin's home: the work tab's counts and shortcuts, the tabs, follow-up
 * reminders, sign-in, appointments and their feedback, settings/log-out, and photo upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionHomeTest {
    /**
     * JUnit needs the rule field to be public. Each test method runs on a new instance of the
     * class, so every test gets its own AppDriver.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // The location keeper is one per process: a new run starts without a location.
        com.norsalor.location.AppConfig.instance = null;
        // The work tab test asserts that the storage prompt text is absent. The photo test also
        // expects a file written to storage to exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants these permissions up front so the screens find them granted. The VIN test adds
        // CAMERA on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private DistributionHomepageActivity home() {
        // Logs in as "dist" and returns the home activity the driver started, ready for clicks.
        return driver.home("dist", DistributionHomepageActivity.class);
    }

    /**
     * Sets the follow-ups of the user's first two distributors: the first due yesterday, the second
     * due in three days (an older plan of it was due long ago); gives their names.
     */
    private String[] followUps() {
        // Keeps only the seeded distributors with channelManagerId 1004, in server order. At least
        // two must match, or getJSONObject(1) below throws.
        JSONArray mine = new JSONArray();
        for (Object o : driver.server.data.getJSONArray("distributors")) {
            if (((JSONObject) o).getIntValue("channelManagerId") == 1004) {
                mine.add(o);
            }
        }
        // Both ids are read as strings because the track records store distId as a string.
        String first = mine.getJSONObject(0).getString("id"), second = mine.getJSONObject(1).getString("id");
        JSONArray tracks = new JSONArray();
        // The first distributor's plan was yesterday, so it is already due today. This makes the
        // work tab show one pending follow-up.
        tracks.add(track(1, first, "2024-05-10 16:00:00", dateAfter(-1)));
        tracks.add(track(2, second, "2024-05-01 09:00:00", "2024-05-02"));
        // The reminder test expects the second distributor to be absent today, even though track
        // 2's plan is long past. So only its newer plan, three days ahead, must count.
        tracks.add(track(3, second, "2024-05-11 09:00:00", dateAfter(3)));
        // Replaces any seeded tracks entirely. It must run before home() so the first load sees
        // these three.
        driver.server.data.put("distTracks", tracks);
        return new String[]{mine.getJSONObject(0).getString("name"), mine.getJSONObject(1).getString("name")};
    }

    /**
     * Builds one follow-up record with the server's field names. The plan date uses the yyyy-MM-dd
     * form that dateAfter produces.
     */
    private static JSONObject track(int id, String distId, String time, String plan) {
        JSONObject t = new JSONObject();
        t.put("id", id);
        t.put("distId", distId);
        t.put("trackTimeStr", time);
        t.put("planTrackTimeStr", plan);
        return t;
    }

    @Test
    public void workTabShowsCountsAndTabsSwitch() throws Exception {
        followUps();
        DistributionHomepageActivity home = home();
        // Waits for the follow-up count to load. Only the first distributor is due by today, which
        // gives "1".
        AppDriver.waitFor(() -> "1".equals(text(home, R.id.waitTrack_number)));
        int credits = 0;
        // Recomputes the expected credit count from the seeded data: each application with status
        // 1 adds one. For example, two such applications should show "2" here and "3" as the total
        // below.
        for (Object o : driver.server.data.getJSONArray("distCreditApps")) {
            credits += ((JSONObject) o).getIntValue("status") == 1 ? 1 : 0;
        }
        assertEquals("" + credits, text(home, R.id.waitCredit_number));
        // The total of pending items is the one due follow-up plus the pending credits.
        assertEquals("" + (1 + credits), text(home, R.id.number_dealt));
        assertTrue(home.findViewById(R.id.working_but).isSelected());
        assertFalse(screenTexts(home).contains("请装载SD卡"));

        // Each tab click is followed by idle() so its handlers finish before the selected states
        // and visible texts are checked.
        home.findViewById(R.id.distributor_but).performClick();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.distributor_but).isSelected());
        assertFalse(home.findViewById(R.id.working_but).isSelected());
        // The pending-tasks header belongs only to the work tab. It must disappear on the other
        // tabs and return when the work tab is reselected.
        assertFalse(screenTexts(home).contains("待处理任务"));
        home.findViewById(R.id.order_but).performClick();
        AppDriver.idle();
        assertTrue(home.findViewById(R.id.order_but).isSelected());
        assertFalse(screenTexts(home).contains("待处理任务"));
        home.findViewById(R.id.working_but).performClick();
        AppDriver.idle();
        assertTrue(screenTexts(home).contains("待处理任务"));
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        DistributionHomepageActivity home = home();
        // Each pair holds a shortcut view id and the activity its click must start. Two entries
        // share CreditListActivity and are told apart by their extras below.
        Object[][] shortcuts = {{R.id.rl_credit, CreditListActivity.class}, {R.id.ll_newly_build, CreateDistributorActivity.class},
                {R.id.ll_apply_credit, DistributorSelectActivity.class}, {R.id.ll_credit_record, CreditListActivity.class},
                {R.id.ll_stock_sale, BrandVehiclesListActivity.class}, {R.id.ll_new_order, OrderCreateActivity.class}};
        for (Object[] shortcut : shortcuts) {
            home.findViewById((Integer) shortcut[0]).performClick();
            @SuppressWarnings("unchecked")
            Intent started = nextStarted((Class<? extends Activity>) shortcut[1]);
            int id = (Integer) shortcut[0];
            // Both credit shortcuts open the same list on different tabs: rl_credit on index 0,
            // the credit-record entry on index 1. The -1 default makes a missing extra fail.
            if (id == R.id.rl_credit || id == R.id.ll_credit_record) {
                assertEquals(id == R.id.rl_credit ? 0 : 1, started.getIntExtra("creditListIndex", -1));
            } else if (id == R.id.ll_new_order) {
                // The new-order shortcut must pass the fixed orderType 550.
                assertEquals(550, started.getIntExtra("orderType", -1));
            }
        }
    }

    @Test
    public void logOutFromSettingsEndsTheSession() {
        DistributionHomepageActivity home = home();
        // The settings entry is found by its visible text inside the title bar and opens a dialog
        // holding the log-out button.
        tapText(home.findViewById(R.id.title_bar), "设置");
        dialogView().findViewById(R.id.log_out_but).performClick();
        AppDriver.idle();
        // Log-out asks for confirmation first, so nothing reaches the server until this tap.
        confirm();
        // Session removal on the fake server shows that the log-out request was actually sent, not
        // just handled locally.
        waitFor(home, () -> driver.server.sessions.isEmpty());
        waitForStarted();
        nextStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        // The stored UUID must be reset to an empty string, so a restart cannot resume the
        // session.
        assertEquals("", SharePreferenceUtil.getAttributeByKey(home, "UUID", 0));
    }

    @Test
    public void followUpRemindersListTheDueDistributors() throws Exception {
        String[] names = followUps();
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.rl_followed_up).performClick();
        DistributionFollowUpActivity follow = driver.follow(DistributionFollowUpActivity.class);
        ListView list = (ListView) follow.findViewById(R.id.list_view);
        // Only the first distributor is due today, so exactly one row must appear. The second's
        // old plan must not produce a row.
        waitFor(follow, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String texts = screenTexts(follow);
        assertTrue(texts, texts.contains("今天"));
        assertTrue(texts, texts.contains(names[0]));
        assertFalse(texts, texts.contains(names[1]));

        // Three days on, the second distributor is due as well.
        tapText(follow.findViewById(R.id.title_layout), dateAfter(3));
        // Both distributors are now due: the first, still overdue from yesterday, and the second
        // on its plan date.
        waitFor(follow, () -> list.getAdapter().getCount() == 2);
        assertTrue(screenTexts(follow).contains(names[1]));

        // Clicking the first row opens that distributor's info screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        nextStarted(DistributorInfoActivity.class);
    }

    /**
     * Uses the local calendar, so the plans match the device's own "today". Calendar.add rolls
     * over month and year ends; for example, -1 on the first of a month gives the previous month's
     * last day.
     */
    private static String dateAfter(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void punchSignSavesTheRecordWhichTheListAndDetailShow() throws Exception {
        // The location is given as latitude, longitude and address separated by commas. The saved
        // record's address must equal the third part.
        System.setProperty("amap.location", "31.2304,121.4737,上海市黄浦区人民大道200号");
        try {
            DistributionHomepageActivity home = home();
            home.findViewById(R.id.ll_punch_sign).performClick();
            PunchSignActivity punch = driver.follow(PunchSignActivity.class);
            punch.findViewById(R.id.rl_type).performClick();
            // The type chooser is a dialog. The option is tapped only after it is showing, or
            // tapText would search a stale view.
            AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tapText(dialogView(), "外出拜访");
            assertEquals("外出拜访", text(punch, R.id.tv_type));
            ((EditText) punch.findViewById(R.id.et_punchsing_illustrate)).setText("拜访南京驰远，洽谈授信申请");
            punch.findViewById(R.id.tv_punchsign_commit).performClick();
            // The seeded data holds three punch records (the validation test below asserts they
            // stay three), so the new record is the fourth, at index 3.
            AppDriver.waitFor(() -> driver.server.data.getJSONArray("punchRecords").size() == 4);
            JSONObject saved = driver.server.data.getJSONArray("punchRecords").getJSONObject(3);
            // The visiting type chosen above is stored as type 3 with action 1.
            assertEquals(3, saved.getIntValue("type"));
            assertEquals("上海市黄浦区人民大道200号", saved.getString("address"));
            assertEquals(1, saved.getIntValue("action"));
            // After saving, a result dialog shows the punch time. It must appear before the list
            // is opened.
            AppDriver.waitFor(() -> AppDriver.texts(dialogView()).contains("打卡时间"));

            punch.findViewById(R.id.punch_list).performClick();
            PunchSignListActivity list = driver.follow(PunchSignListActivity.class);
            // The first ten characters of recordTime are its yyyy-MM-dd date. The list groups rows
            // under such dates.
            AppDriver.waitFor(() -> screenTexts(list).contains(saved.getString("recordTime").substring(0, 10)));
            String texts = screenTexts(list);
            assertTrue(texts, texts.contains("外出拜访"));
            // A date from the seeded records must be listed alongside the new one.
            assertTrue(texts, texts.contains("2024-05-21"));
            // From index 11 onward, recordTime holds the time after the date and the space.
            // Tapping that text opens the matching detail.
            tapText(list.getWindow().getDecorView(), saved.getString("recordTime").substring(11));
            PunchSignDetailActivity detail = driver.follow(PunchSignDetailActivity.class);
            AppDriver.waitFor(() -> text(detail, R.id.tv_remark).length() > 0);
            assertEquals("拜访南京驰远，洽谈授信申请", text(detail, R.id.tv_remark));
            assertEquals("上海市黄浦区人民大道200号", text(detail, R.id.tv_address));
        } finally {
            // Cleared in finally so that a failed assertion cannot leave the location set for
            // later tests.
            System.clearProperty("amap.location");
        }
    }

    private JSONObject appointment(long id) {
        // Reads the record currently on the fake server, so assertions see the state after the
        // app's requests.
        return driver.record("distAppointments", id);
    }

    /** Opens the appointment list from the home and waits until its three tabs have loaded. */
    private SubscribeListActivity appointments() {
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.ll_subscribe).performClick();
        SubscribeListActivity list = driver.follow(SubscribeListActivity.class);
        // The seeded data has one appointment in each state. All three tabs must have loaded
        // before a test taps a feedback button.
        waitFor(list, () -> text(list, R.id.tab_one).equals("待确认 1") && text(list, R.id.tab_two).equals("待看车 1")
                && text(list, R.id.tab_three).equals("已完成 1"));
        return list;
    }

    private static void confirm() {
        // Taps the OK button of the latest dialog. The tests use it after every action that asks
        // for confirmation.
        tapText(dialogView(), "确定");
    }

    @Test
    public void appointmentsComeTenAPageAndPullingUpLoadsTheRest() {
        JSONArray all = driver.server.data.getJSONArray("distAppointments");
        // Adds twelve copies of the first seeded appointment with ids 7400 to 7411 and times at
        // hours 10 to 21. Together with the seeded pending one, the pending tab counts 13.
        for (int i = 0; i < 12; i++) {
            JSONObject a = (JSONObject) all.getJSONObject(0).clone();
            a.put("id", 7400 + i);
            a.put("appointmentNo", "YY2024070100" + (10 + i));
            a.put("customerName", "客户" + (10 + i));
            a.put("appointmentTime", "2024-07-01 " + (10 + i) + ":00");
            all.add(a);
        }
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.ll_subscribe).performClick();
        SubscribeListActivity list = driver.follow(SubscribeListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The first page holds ten rows even though 13 appointments are pending.
        waitFor(list, () -> text(list, R.id.tab_one).equals("待确认 13") && rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        // Newest appointment time first.
        assertEquals("客户21", ((SubscribeBean) rows.getAdapter().getItem(0)).customerName);
        // Scrolled to the end, the list is pulled further up.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        AppDriver.idle();
        // Moves the last row into view in two ways, so the following pull starts from the end of
        // the list.
        rows.scrollListBy(10000);
        AppDriver.idle();
        AppDriver.pull((PullToRefreshView) list.findViewById(R.id.ptrefreshviewId), 1000, 0); // up past the end
        // The adapter is wrapped with a footer row, so footers are subtracted. Ten from the first
        // page plus three from the second gives 13.
        waitFor(list, () -> rows.getAdapter().getCount() - ((HeaderViewListAdapter) rows.getAdapter()).getFootersCount() == 13);
        // The seeded appointment has the oldest time, so it ends up last, at index 12.
        assertEquals("王磊", ((SubscribeBean) rows.getAdapter().getItem(12)).customerName);
        // After the last page, exactly one footer row remains.
        assertEquals(1, ((HeaderViewListAdapter) rows.getAdapter()).getFootersCount());
    }

    @Test
    public void confirmingAnAppointmentMovesItToTheLookTab() {
        SubscribeListActivity list = appointments();
        assertTrue(screenTexts(list).contains("王磊"));
        tapText(list.getWindow().getDecorView(), "预约反馈");
        SubscribeFeedBackActivity feedback = driver.follow(SubscribeFeedBackActivity.class);
        // Waits until the feedback screen has loaded the seeded pending appointment's number
        // before editing it.
        waitFor(feedback, () -> text(feedback, R.id.subscribe_num).equals("YY20240601001"));
        assertEquals("华东中心库", text(feedback, R.id.stores_name));
        ((EditText) feedback.findViewById(R.id.customer_tel)).setText("13912349999");
        feedback.findViewById(R.id.confirm_subscribe_btn).performClick();
        // The confirm button only asks for confirmation. The request goes out after this tap.
        confirm();
        waitFor(feedback, () -> feedback.isFinishing());
        assertEquals("确认预约成功", ShadowToast.getTextOfLatestToast());
        // Status 2 moves the appointment to the to-look tab. The phone typed above is stored with
        // it.
        assertEquals(2, appointment(7301).getIntValue("status"));
        assertEquals("13912349999", appointment(7301).getString("customerTel"));
        Intent back = nextStarted(SubscribeListActivity.class);
        // The list is restarted with pageId 2, the tab the appointment moved to.
        assertEquals(2, back.getIntExtra("pageId", 0));
    }

    @Test
    public void theBackArrowShowsOnTheWhiteTitleBarAndGoesBack() {
        SubscribeListActivity list = appointments();
        ImageView back = (ImageView) list.findViewById(R.id.back);
        // Reads the title bar's solid color from its ColorDrawable.
        int bar = ((ColorDrawable) ((View) back.getParent()).getBackground()).getColor();
        // The arrow's drawable is state-dependent. getCurrent returns the drawable for the present
        // state, here a GradientDrawable.
        int normal = ((GradientDrawable) back.getDrawable().getCurrent()).getColor().getDefaultColor();
        back.setPressed(true);
        int pressed = ((GradientDrawable) back.getDrawable().getCurrent()).getColor().getDefaultColor();
        // Requires the arrow to stand out from the bar when normal and when pressed, and pressing
        // to change its color.
        assertTrue(normal != bar && pressed != bar && pressed != normal);
        back.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void cancellingAnAppointmentEndsIt() {
        SubscribeListActivity list = appointments();
        tapText(list.getWindow().getDecorView(), "预约反馈");
        SubscribeFeedBackActivity feedback = driver.follow(SubscribeFeedBackActivity.class);
        waitFor(feedback, () -> text(feedback, R.id.subscribe_num).equals("YY20240601001"));
        feedback.findViewById(R.id.cancel_subscribe_btn).performClick();
        confirm();
        waitFor(feedback, () -> feedback.isFinishing());
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        // Cancelling sets status 4, the same value the later test writes to simulate an
        // appointment answered elsewhere.
        assertEquals(4, appointment(7301).getIntValue("status"));
    }

    @Test
    public void lookingAtTheCarsFinishesTheAppointment() {
        SubscribeListActivity list = appointments();
        tapText(list.getWindow().getDecorView(), "看车反馈");
        LookCarFeedbackActivity look = driver.follow(LookCarFeedbackActivity.class);
        waitFor(look, () -> text(look, R.id.subscribe_num).equals("YY20240602001"));
        assertEquals("刘芳", text(look, R.id.customser_name));
        ((EditText) look.findViewById(R.id.customer_opinion)).setText("客户试驾后满意，下周来店签约");
        look.findViewById(R.id.over_look_car_btn).performClick();
        confirm();
        waitFor(look, () -> look.isFinishing());
        assertEquals("已完成看车", ShadowToast.getTextOfLatestToast());
        // Finishing the look sets status 3 and stores the typed opinion.
        assertEquals(3, appointment(7302).getIntValue("status"));
        assertEquals("客户试驾后满意，下周来店签约", appointment(7302).getString("opinion"));
    }

    @Test
    public void searchFindsAppointmentsByPhone() {
        SubscribeListActivity list = appointments();
        list.findViewById(R.id.search).performClick();
        SubscribeSearchActivity search = driver.follow(SubscribeSearchActivity.class);
        EditText keywords = (EditText) search.findViewById(R.id.search_et);
        // This phone number belongs to only one seeded appointment, which is waiting to be looked
        // at.
        keywords.setText("13912340002");
        tapSearchIcon(keywords);
        ListView rows = (ListView) search.findViewById(R.id.listView);
        waitFor(search, () -> screenTexts(search).contains("刘芳"));
        String texts = screenTexts(search);
        assertFalse(texts, texts.contains("王磊"));
        // The result row shows the to-look status text, and the other customer's appointment is
        // filtered out.
        assertTrue(texts, texts.contains("待看车"));
    }

    @Test
    public void punchSignNeedsATypeARemarkAndALocation() {
        // Two "none" fields give no usable location, so the final commit must fail on location.
        System.setProperty("amap.location", "none,none");
        try {
            DistributionHomepageActivity home = home();
            home.findViewById(R.id.ll_punch_sign).performClick();
            PunchSignActivity punch = driver.follow(PunchSignActivity.class);
            ((EditText) punch.findViewById(R.id.et_punchsing_illustrate)).setText("到店检查库存");
            punch.findViewById(R.id.tv_punchsign_commit).performClick();
            // The type is checked before the remark, so the six-character remark above does not
            // trigger its own toast yet.
            assertEquals("请选择打卡类型", ShadowToast.getTextOfLatestToast());
            punch.findViewById(R.id.rl_type).performClick();
            waitFor(punch, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            tapText(dialogView(), "上班签到");
            punch.findViewById(R.id.tv_punchsign_commit).performClick();
            // The remark has six characters, below the minimum of ten.
            assertEquals("说明不少于10个字", ShadowToast.getTextOfLatestToast());

            ((EditText) punch.findViewById(R.id.et_punchsing_illustrate)).setText("到店检查库存与展车情况");
            punch.findViewById(R.id.tv_punchsign_commit).performClick();
            String shown = AppDriver.texts(dialogView());
            // The failure dialog states both the failure and the missing location.
            assertTrue(shown, shown.contains("打卡失败") && shown.contains("未获取到当前位置"));
            // No record is saved: the count stays at the three seeded records.
            assertEquals(3, driver.server.data.getJSONArray("punchRecords").size());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void confirmationNeedsTheCustomerAndACarAndAFreshAppointment() {
        SubscribeListActivity list = appointments();
        tapText(list.getWindow().getDecorView(), "预约反馈");
        SubscribeFeedBackActivity feedback = driver.follow(SubscribeFeedBackActivity.class);
        waitFor(feedback, () -> text(feedback, R.id.subscribe_num).equals("YY20240601001"));
        EditText name = (EditText) feedback.findViewById(R.id.customer_name);
        // An empty name is refused on the screen itself with a toast, before any confirmation
        // dialog.
        name.setText("");
        feedback.findViewById(R.id.confirm_subscribe_btn).performClick();
        assertEquals("请填写客户姓名", ShadowToast.getTextOfLatestToast());
        name.setText("王磊");

        // Meanwhile the appointment was answered elsewhere: the server refuses the confirmation.
        appointment(7301).put("status", 4);
        feedback.findViewById(R.id.confirm_subscribe_btn).performClick();
        confirm();
        waitFor(feedback, () -> "确认预约失败".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused confirmation the screen stays open, and the server keeps the status set
        // above.
        assertFalse(feedback.isFinishing());
        assertEquals(4, appointment(7301).getIntValue("status"));

        // With its car taken off, the confirmation asks for one.
        ListView cars = (ListView) feedback.findViewById(R.id.list_view);
        // Builds a row view for the first car and clicks its delete control, leaving the
        // appointment without a car.
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.delete).performClick();
        feedback.findViewById(R.id.confirm_subscribe_btn).performClick();
        // This check runs without a dialog or request: the missing-car toast comes straight after
        // the click.
        assertEquals("请添加约看车型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherAppointmentIsConfirmedAgainAndWaitsForTheNextLook() {
        SubscribeListActivity list = appointments();
        tapText(list.getWindow().getDecorView(), "看车反馈");
        LookCarFeedbackActivity look = driver.follow(LookCarFeedbackActivity.class);
        waitFor(look, () -> text(look, R.id.subscribe_num).equals("YY20240602001"));
        EditText opinion = (EditText) look.findViewById(R.id.customer_opinion);
        // A five-character opinion is refused. The thirteen-character one set next passes.
        opinion.setText("想再看一次");
        look.findViewById(R.id.agagin_subscribe_btn).performClick();
        assertEquals("请填写客户意见", ShadowToast.getTextOfLatestToast());
        opinion.setText("客户想周末带家人再看一次车");
        look.findViewById(R.id.agagin_subscribe_btn).performClick();
        confirm();
        // After confirmation, the re-appointment starts a new feedback screen, which must be
        // started before it can be followed.
        waitForStarted();
        SubscribeFeedBackActivity again = driver.follow(SubscribeFeedBackActivity.class);
        // Asking for another look sends the appointment back to status 1 on the server.
        assertEquals(1, appointment(7302).getIntValue("status"));
        waitFor(again, () -> text(again, R.id.subscribe_num).equals("YY20240602001"));
        again.findViewById(R.id.confirm_subscribe_btn).performClick();
        confirm();
        waitFor(again, () -> again.isFinishing());
        // Confirming it again sets status 5, which is different from the first-time confirmation's
        // 2.
        assertEquals(5, appointment(7302).getIntValue("status"));
        // Hands the finished screen's result back to the look screen, which then closes itself.
        returnResult(look, again);
        assertTrue(look.isFinishing());

        // Waiting to look again, it is listed with the appointments to look at.
        SubscribeListActivity relisted = driver.open(SubscribeListActivity.class, new Intent());
        // The relisted appointment appears under the to-look tab with a re-appointment label.
        waitFor(relisted, () -> text(relisted, R.id.tab_two).equals("待看车 1") && screenTexts(relisted).contains("再次预约"));
    }

    @Test
    public void wantingToBuyOpensANewOrderForTheCustomer() {
        SubscribeListActivity list = appointments();
        tapText(list.getWindow().getDecorView(), "看车反馈");
        LookCarFeedbackActivity look = driver.follow(LookCarFeedbackActivity.class);
        waitFor(look, () -> text(look, R.id.subscribe_num).equals("YY20240602001"));
        ((EditText) look.findViewById(R.id.customer_opinion)).setText("客户确定购买帕萨特，走分期");
        look.findViewById(R.id.intention_buy_car_btn).performClick();
        confirm();
        waitForStarted();
        Intent order = nextStarted(OrderCreateActivity.class);
        // The order screen receives the appointment's distributor id under the "delears_id" extra.
        // The -1 default makes a missing extra fail.
        assertEquals(appointment(7302).getLongValue("did"), order.getLongExtra("delears_id", -1));
        // Choosing to buy sets status 6.
        assertEquals(6, appointment(7302).getIntValue("status"));
    }

    @Test
    public void aPhotoTakenForACreditApplicationIsUploadedAndCanBeDeleted() throws Exception {
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.ll_apply_credit).performClick();
        DistributorSelectActivity select = driver.follow(DistributorSelectActivity.class);
        ListView distributors = (ListView) select.findViewById(R.id.distributor_list);
        // Waits for at least one distributor, since the first row is clicked next.
        waitFor(select, () -> distributors.getAdapter() != null && distributors.getAdapter().getCount() > 0);
        distributors.performItemClick(distributors.getAdapter().getView(0, null, distributors), 0, 0);
        CreditCreateActivity credit = driver.follow(CreditCreateActivity.class);
        ListImageGridLayout grid = first(credit.getWindow().getDecorView(), ListImageGridLayout.class);
        // A new application starts with a single tile, the add tile.
        assertEquals(1, grid.getAdapter().getCount());

        // The add tile opens the picker (a two-sided document asks for its front first).
        grid.getAdapter().getView(0, null, grid.gridView).findViewById(R.id.imageview).performClick();
        AppDriver.idle();
        // When no activity started, the click showed a prompt first, such as one asking for a
        // document's front side. Confirming it opens the picker.
        if (peekStarted() == null) {
            confirm();
        }
        MultiImageSelectorActivity picker = driver.follow(MultiImageSelectorActivity.class);
        android.widget.GridView photos = first(picker.getWindow().getDecorView(), android.widget.GridView.class);
        // The picker's first cell is the camera entry, not a stored photo.
        assertEquals("拍照", AppDriver.texts(photos.getAdapter().getView(0, null, photos)).trim());
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        // Clicking that entry must start an image-capture intent, which the test answers itself
        // below.
        Intent camera = nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 480 by 640 gray bitmap stands for the camera's answer. It is returned in the "data"
        // extra, where ACTION_IMAGE_CAPTURE puts a small picture when no output file is given.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888);
        shot.eraseColor(android.graphics.Color.GRAY);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        AppDriver.idle();
        assertTrue(picker.isFinishing());
        // The picker closes with result code 199 and lists the saved file's path as the first
        // selected image.
        assertEquals(199, shadowOf(picker).getResultCode());
        String taken = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_image_list").get(0);
        assertTrue(taken, new java.io.File(taken).exists());

        // Passing the picker's result to the credit screen starts the upload.
        returnResult(credit, picker);
        // After the upload there are two tiles: the uploaded photo and the add tile after it.
        waitFor(credit, () -> grid.getAdapter().getCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONArray uploaded = driver.server.data.getJSONArray("uploadedFiles");
        assertEquals(1, uploaded.size());
        String url = grid.getAdapter().getItem(0).imageUrl;
        // The tile's URL combines the server host, the credit files path and the stored file name.
        assertEquals(driver.server.host() + "/files/credit/" + uploaded.getString(0), url);
        // What went up is the processed copy (watermarked, in the app's cache), not the shot.
        assertFalse(uploaded.getString(0).equals(new java.io.File(taken).getName()));

        // The photo opens in the preview, where it can be deleted again.
        grid.getAdapter().getView(0, null, grid.gridView).findViewById(R.id.imageview).performClick();
        SalesPreviewPhotoActivity preview = driver.follow(SalesPreviewPhotoActivity.class);
        ((ViewGroup) preview.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        confirm();
        assertTrue(preview.isFinishing());
        returnResult(credit, preview);
        // Once the preview's result comes back, the grid returns to the add tile alone.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getItem(0).isAddImage);
    }

    @Test
    public void theVinScannerTakesATypedVinBackToTheStockCheck() {
        // Grants the camera permission the scanner screen needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.distributor_but).performClick();
        ListView distributors = (ListView) home.findViewById(R.id.distributor_list);
        // More than one distributor must load before the first row is clicked.
        waitFor(home, () -> distributors.getAdapter() != null && distributors.getAdapter().getCount() > 1);
        distributors.performItemClick(distributors.getAdapter().getView(0, null, distributors), 0, 0);
        DistributorInfoActivity info = driver.follow(DistributorInfoActivity.class);
        info.findViewById(R.id.car_vehicle_management).performClick();
        RepertoryVerificationActivity checks = driver.follow(RepertoryVerificationActivity.class);
        AppDriver.idle();
        tapText(checks.getWindow().getDecorView(), "新建");
        waitForStarted();
        SalesVerificationDetailListActivity cars = driver.follow(SalesVerificationDetailListActivity.class);
        ListView list = (ListView) cars.findViewById(R.id.list_view);
        waitFor(cars, () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Takes the frame number of the list's second row as the VIN to type.
        String vin = ((SalesVerificationDetailBean.SalesVerificationDetailListBean) list.getAdapter().getItem(1)).frameNo;

        tapText(cars.getWindow().getDecorView(), "扫描");
        OcrScannerActivity scanner = driver.follow(OcrScannerActivity.class);
        EditText field = first(scanner.getWindow().getDecorView(), EditText.class);
        // Sixteen characters are refused with a length toast, and the scanner stays open.
        field.setText(vin.substring(0, 16));
        tapText(scanner.getWindow().getDecorView(), "确定");
        assertEquals("车架号应为17位", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        // Typed with a space, as a VIN is often printed: the space is no character of it.
        field.setText(vin.substring(0, 10).toLowerCase() + " " + vin.substring(10).toLowerCase());
        tapText(scanner.getWindow().getDecorView(), "确定");
        assertTrue(scanner.isFinishing());
        // The lowercase input with a space must come back exactly as listed, under
        // "vin_scanner_result".
        assertEquals(vin, shadowOf(scanner).getResultIntent().getStringExtra("vin_scanner_result"));

        returnResult(cars, scanner);
        // Returning the VIN to the list screen opens the inventory detail screen.
        nextStarted(SalesInventoryDetailActivity.class);
    }
}

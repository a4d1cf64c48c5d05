/*
 * Robolectric tests that drive the distribution home screen and the screens it leads to by
 * clicking views, typing into fields and tapping dialog entries, then check what the lists and
 * text views show and the records that the driver rule can read back. Each test starts from
 * home(), often through distributorTab() or info(row), and moves from screen to screen with
 * driver.follow; tests that need one inner screen open it directly with driver.open. Loads that
 * finish later are awaited with AppDriver.waitFor before any view is read. The private helpers
 * share dialog lookup, date picking, typing and a row count that leaves out list footers.
 */
package com.app;

import static com.app.AppDriver.deliverToRunning;
import static com.app.AppDriver.dialogView;
import static com.app.AppDriver.findText;
import static com.app.AppDriver.lists;
import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.tapRow;
import static com.app.AppDriver.tapSearchIcon;
import static com.app.AppDriver.tapText;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.norsalor.homepage.activity.DistributionHomepageActivity;
import com.norsalor.credit.detail.activity.CreditCreateActivity;
import com.norsalor.credit.detail.activity.CreditDetailActivity;
import com.norsalor.credit.detail.view.CreditBase;
import com.norsalor.credit.distributor.activity.DistributorSelectActivity;
import com.norsalor.credit.list.activity.CreditListActivity;
import com.norsalor.credit.list.activity.CreditSearchActivity;
import com.norsalor.manage.address.DistributorPickCityActivity;
import com.norsalor.manage.car.BrandVehiclesListActivity;
import com.norsalor.manage.car.CarDetailsActivity;
import com.norsalor.manage.car.ModelsListActivity;
import com.norsalor.manage.car.VehicleSearchActivity;
import com.norsalor.manage.create.activity.CreateDistributorActivity;
import com.norsalor.manage.distributorlist.activity.DistributorDetailActivity;
import com.norsalor.manage.distributorlist.activity.DistributorFilterActivity;
import com.norsalor.manage.distributorlist.activity.DistributorInfoActivity;
import com.norsalor.manage.distributorlist.activity.DistributorSearchActivity;
import com.norsalor.manage.distributorlist.activity.EditDistributorActivity;
import com.norsalor.manage.followup.activity.DistributorFollowActivity;
import com.norsalor.manage.followup.activity.DistributorFollowListActivity;
import com.norsalor.manage.inventory.activity.RepertoryVerificationActivity;
import com.norsalor.manage.inventory.activity.SalesInventoryDetailActivity;
import com.norsalor.manage.inventory.activity.SalesVerificationDetailListActivity;
import com.norsalor.subscribemanage.subscribelist.activity.SubscribeListActivity;
import com.ucs.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The distribution admin's distributor jobs (list, search, filter, create, detail, edit, follow-ups),
 * credit applications, distributor cars and inventory checks, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionManageTest {
    /**
     * The JUnit rule gives each test its own AppDriver, which the tests use to open, follow and
     * look up screens and to read saved records by table and id or by field value.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // Marks external storage as mounted before every test, so that any screen code that checks
        // Environment.getExternalStorageState sees MEDIA_MOUNTED instead of Robolectric's default
        // state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private DistributionHomepageActivity home() {
        // Every test calls this first, including those that then open an inner screen by intent;
        // "dist" is the first argument to driver.home, alongside the home activity class.
        return driver.home("dist", DistributionHomepageActivity.class);
    }

    /** The home with the distributor tab shown and its first page loaded. */
    private DistributionHomepageActivity distributorTab() {
        // The tab only has rows after its button is clicked and the first page has loaded, so
        // tests that read the list must go through this helper rather than home().
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.distributor_but).performClick();
        final ListView list = (ListView) home.findViewById(R.id.distributor_list);
        // The raw adapter count includes footer rows, so a count of 1 can be a lone footer;
        // requiring more than 1 waits for at least one data row on a list with a single footer.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return home;
    }

    // ---- helpers ----

    private static Dialog dialog() {
        // Robolectric keeps the most recently shown dialog here, or null if none was shown yet;
        // helpers and tests assume the dialog they want is the one opened last.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the date in the showing date dialog and confirms. */
    private static void pickDate(int year, int month, int day) {
        // The cast requires that the last click opened a DatePickerDialog; any other dialog type
        // fails here with a ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog counts months from zero, so callers pass calendar months:
        // pickDate(2024, 5, 31) sets month index 4, which is May 31.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the work posted by the confirm click, so the picked date has
        // reached the screen's fields before the caller continues.
        AppDriver.idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int listCount(ListView list) {
        // A null adapter counts as 0 rows. For a HeaderViewListAdapter the footers are subtracted:
        // 4 distributors plus one footer give getCount 5 and a result of 4. Header rows are not
        // subtracted.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount()
                - (list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getFootersCount() : 0);
    }

    // ---- distributors ----

    @Test
    public void distributorTabListsTheUsersDistributorsByLastFollowUp() throws Exception {
        DistributionHomepageActivity home = distributorTab();
        ListView list = (ListView) home.findViewById(R.id.distributor_list);
        // The user's distributor tab starts with 4 data rows; the create test below expects this
        // to become 5.
        assertEquals(4, listCount(list));
        String first = AppDriver.texts(list.getAdapter().getView(0, null, list));
        // Only row 0 is read; it must be the distributor followed up most recently, with 2
        // follow-ups and its last date shown in the row text.
        assertTrue(first, first.contains("上海鑫源汽车贸易有限公司") && first.contains("跟进次数：2") && first.contains("最后跟进：2024-05-10"));
    }

    @Test
    public void searchFindsDistributorByNameOrPhoneAndOpensItsInfo() throws Exception {
        DistributionHomepageActivity home = distributorTab();
        home.findViewById(R.id.iv_search).performClick();
        DistributorSearchActivity search = driver.follow(DistributorSearchActivity.class);
        final ListView list = (ListView) search.findViewById(R.id.distributor_list);
        // The query is a full contact phone number, which should match exactly one distributor.
        type(search, R.id.search_et, "13911110002");
        tapSearchIcon((EditText) search.findViewById(R.id.search_et));
        AppDriver.waitFor(() -> listCount(list) == 1);
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("苏州恒通车行"));
        tapRow(list, 0);
        DistributorInfoActivity info = driver.follow(DistributorInfoActivity.class);
        // The info screen loads its figures later; an empty credit level means they have not
        // arrived, so the test waits before reading any of them.
        AppDriver.waitFor(() -> text(info, R.id.credit_level).length() > 0);
        assertEquals("B 级", text(info, R.id.credit_level));
        assertEquals("1 辆", text(info, R.id.car_storage_num));
        assertEquals("1 辆", text(info, R.id.storage_verify_num));
    }

    @Test
    public void filterByCreditLevelAndFollowUpTimeNarrowsTheList() throws Exception {
        DistributionHomepageActivity home = distributorTab();
        home.findViewById(R.id.tv_filter).performClick();
        final Dialog filter = dialog();
        final ViewGroup levels = (ViewGroup) filter.findViewById(R.id.fl_screenTag);
        // The level tags are built from loaded data; waiting for 4 children keeps tapText from
        // searching an empty group.
        AppDriver.waitFor(() -> levels.getChildCount() == 4);
        tapText(levels, "A");
        tapText(filter.findViewById(R.id.ft_follow_tag), "已跟进");
        filter.findViewById(R.id.follow_time).performClick();
        // Start and end dates come from two separate pickers, opened by follow_time and tv_end in
        // turn; each pickDate confirms only the dialog opened just before it.
        pickDate(2024, 5, 1);
        filter.findViewById(R.id.tv_end).performClick();
        pickDate(2024, 5, 31);
        filter.findViewById(R.id.bt_query).performClick();
        DistributorFilterActivity result = driver.follow(DistributorFilterActivity.class);
        final ListView list = (ListView) result.findViewById(R.id.distributor_list);
        AppDriver.waitFor(() -> listCount(list) > 0);
        // With level A, the follow-up tag and the May date range applied together, only one of the
        // distributors remains.
        assertEquals(1, listCount(list));
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("上海鑫源汽车贸易有限公司"));
    }

    /** Picks province, city and district on the city screen that the activity started; hands the result back. */
    private void pickCity(Activity from, String... names) {
        final DistributorPickCityActivity pick = driver.follow(DistributorPickCityActivity.class);
        final ListView cities = (ListView) pick.findViewById(R.id.pick_city_list);
        AppDriver.waitFor(() -> listCount(cities) > 0);
        // Each tap goes one level down, province then city then district, so the names must be
        // given in that order and each must be present on the list that level shows.
        for (String name : names) {
            tapText(cities, name);
        }
        // The screen should close itself after the last level; if fewer names were passed than
        // levels, this assertion fails before the result is handed back.
        assertTrue(pick.isFinishing());
        // Passes the picker's result to the activity that started it, which is how tv_address gets
        // its text.
        returnResult(from, pick);
    }

    @Test
    public void createdDistributorIsSavedWithItsCityAndFirstFollowUp() throws Exception {
        DistributionHomepageActivity home = distributorTab();
        home.findViewById(R.id.iv_add).performClick();
        final CreateDistributorActivity create = driver.follow(CreateDistributorActivity.class);
        create.findViewById(R.id.tv_distributor_nature).performClick();
        tapText(dialogView(), "机构");
        type(create, R.id.et_distributor_name, "苏州瑞丰汽车销售有限公司");
        type(create, R.id.et_organization_tele, "0512-65550005");
        type(create, R.id.et_business_licence, "91320506MA1Q000005");
        create.findViewById(R.id.tv_address).performClick();
        pickCity(create, "江苏省", "苏州市", "吴中区");
        // The address field shows the three picked names joined by single spaces.
        assertEquals("江苏省 苏州市 吴中区", text(create, R.id.tv_address));
        type(create, R.id.et_detail_location, "东吴北路66号");
        type(create, R.id.et_contact, "孙磊");
        type(create, R.id.et_contact_phone, "13911110005");
        create.findViewById(R.id.btn_save).performClick();
        // Saving ends in an asynchronous request; the screen finishes only after it succeeds, so
        // the wait comes before the toast and record checks.
        AppDriver.waitFor(() -> create.isFinishing());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = driver.record("distributors", "name", "苏州瑞丰汽车销售有限公司");
        // The saved districtId must be the one belonging to the picked district; province and city
        // names are not checked in the record.
        assertEquals(320506, saved.getIntValue("districtId"));
        assertEquals("孙磊", saved.getString("principal"));
        assertEquals(1, saved.getIntValue("status"));
        // Creating a distributor also writes a first follow-up record, linked by distId to the new
        // id, whose track type name is asserted.
        assertEquals("新建", driver.record("distTracks", "distId", saved.get("id")).getString("trackTypeName"));

        // Back on the home, the new distributor heads the list (newest follow-up first).
        assertEquals(1, deliverToRunning(home).getIntExtra("createdistributorIntent", 0));
        final ListView list = (ListView) home.findViewById(R.id.distributor_list);
        // The list is reloaded after the intent; waiting for 5 rows (4 plus the new one) shows the
        // reload happened before row 0 is read.
        AppDriver.waitFor(() -> listCount(list) == 5);
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("苏州瑞丰汽车销售有限公司"));
    }

    @Test
    public void createdDistributorNeedsANameAndANewName() throws Exception {
        home();
        final CreateDistributorActivity create = driver.open(CreateDistributorActivity.class, new Intent());
        create.findViewById(R.id.tv_distributor_nature).performClick();
        tapText(dialogView(), "个人");
        type(create, R.id.et_contact_phone, "13911110006");
        // The first save has no name; the hint toast is asserted straight away with no wait, so
        // this check must run before any request is sent.
        create.findViewById(R.id.btn_save).performClick();
        assertEquals(create.getString(R.string.hint_input_distributor_name), ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_distributor_name, "李明");
        // The second save uses a name that already exists; the duplicate error comes back later as
        // a toast containing 已存在, and the screen must stay open.
        create.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("已存在"));
        assertFalse(create.isFinishing());
    }

    /** The info screen of the distributor at that row of the distributor tab. */
    private DistributorInfoActivity info(int row) {
        DistributionHomepageActivity home = distributorTab();
        // Row 0 is the distributor followed up most recently, as ordered on the tab.
        tapRow((ListView) home.findViewById(R.id.distributor_list), row);
        final DistributorInfoActivity info = driver.follow(DistributorInfoActivity.class);
        AppDriver.waitFor(() -> text(info, R.id.credit_level).length() > 0);
        return info;
    }

    @Test
    public void detailShowsBasicInfoAndEditSavesIt() throws Exception {
        DistributorInfoActivity info = info(0);
        // Row 0 is the A-rated distributor with 2 cars in stock; the inventory test below depends
        // on those 2 cars.
        assertEquals("A 级", text(info, R.id.credit_level));
        assertEquals("2 辆", text(info, R.id.car_storage_num));
        info.findViewById(R.id.dealers_level_layout).performClick();
        final DistributorDetailActivity detail = driver.follow(DistributorDetailActivity.class);
        AppDriver.waitFor(() -> text(detail, R.id.tv_distributor_name).length() > 0);
        assertEquals("上海鑫源汽车贸易有限公司", text(detail, R.id.tv_distributor_name));
        assertEquals("机构", text(detail, R.id.tv_distributor_nature));
        assertEquals("上海市 上海市 浦东新区", text(detail, R.id.tv_address));
        // The apply button is expected to be visible for this distributor on the detail screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_apply).getVisibility());

        detail.findViewById(R.id.btn_edit).performClick();
        final EditDistributorActivity edit = driver.follow(EditDistributorActivity.class);
        // The edit screen is filled from the existing record, so the old contact name is already
        // in the field before it is changed.
        assertEquals("周海涛", text(edit, R.id.et_contact));
        type(edit, R.id.et_contact, "周海波");
        type(edit, R.id.et_contact_email, "zhouhb@xinyuan.example");
        edit.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(() -> edit.isFinishing());
        // Reads distributor record 1, the one shown in row 0; the district is asserted unchanged
        // to show that editing the contact did not clear the address.
        JSONObject saved = driver.record("distributors", 1);
        assertEquals("周海波", saved.getString("principal"));
        assertEquals("zhouhb@xinyuan.example", saved.getString("principalEmail"));
        assertEquals("浦东新区", saved.getString("district"));
    }

    @Test
    public void followUpIsSavedAndHeadsTheFollowUpList() throws Exception {
        DistributorInfoActivity info = info(0);
        info.findViewById(R.id.create_follow_btn).performClick();
        final DistributorFollowActivity follow = driver.follow(DistributorFollowActivity.class);
        follow.findViewById(R.id.tv_follow_result).performClick();
        // The result options are loaded before the dialog fills, so the wait needs the dialog
        // present, showing, and holding the wanted option text.
        AppDriver.waitFor(() -> dialog() != null && dialog().isShowing() && findText(dialog().getWindow().getDecorView(), "继续跟进") != null);
        tapText(dialogView(), "继续跟进");
        follow.findViewById(R.id.tv_follow_time).performClick();
        // A date in 2030 is used; the follow list check below expects this date in its first row.
        pickDate(2030, 6, 1);
        follow.findViewById(R.id.tv_follow_reception).performClick();
        AppDriver.waitFor(() -> findText(dialog().getWindow().getDecorView(), "电话沟通") != null);
        tapText(dialogView(), "电话沟通");
        // The screen texts are expected to show the reception label and the picked value on
        // consecutive lines.
        assertTrue(AppDriver.screenTexts(follow).contains("接待方式\n电话沟通"));
        type(follow, R.id.et_follow_detail, "太短");
        follow.findViewById(R.id.btn_save).performClick();
        // A detail shorter than the 10-character minimum gets a toast right away and the screen
        // stays open.
        assertEquals("跟进细节最少输入10个字符", ShadowToast.getTextOfLatestToast());
        type(follow, R.id.et_follow_detail, "电话沟通本月提车计划，下周确认车型。");
        follow.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(() -> follow.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // After saving, the follow-up list screen is started; it goes from 2 to 3 rows, and the
        // new entry is first with its text, result, follower name, date and reception.
        final DistributorFollowListActivity list = driver.follow(DistributorFollowListActivity.class);
        final ListView rows = (ListView) list.findViewById(R.id.lv_follow_list);
        AppDriver.waitFor(() -> listCount(rows) == 3);
        String first = AppDriver.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(first, first.contains("电话沟通本月提车计划") && first.contains("继续跟进") && first.contains("陈静")
                && first.contains("2030-06-01") && first.contains("接待方式：\n电话沟通"));
    }

    @Test
    public void followUpBookingACarToLookAtMakesAnAppointmentToConfirm() throws Exception {
        DistributionHomepageActivity home = distributorTab();
        // Unlike info(row), this does not wait for the info screen to load before clicking the
        // follow-up button.
        tapRow((ListView) home.findViewById(R.id.distributor_list), 0);
        DistributorInfoActivity info = driver.follow(DistributorInfoActivity.class);
        info.findViewById(R.id.create_follow_btn).performClick();
        final DistributorFollowActivity follow = driver.follow(DistributorFollowActivity.class);
        follow.findViewById(R.id.tv_follow_result).performClick();
        AppDriver.waitFor(() -> dialog() != null && dialog().isShowing() && findText(dialog().getWindow().getDecorView(), "预约看车") != null);
        tapText(dialogView(), "预约看车");
        follow.findViewById(R.id.tv_follow_time).performClick();
        pickDate(2030, 6, 1);
        follow.findViewById(R.id.tv_follow_reception).performClick();
        AppDriver.waitFor(() -> findText(dialog().getWindow().getDecorView(), "来访接待") != null);
        tapText(dialogView(), "来访接待");

        // The car: found by frame number in the stock picker, which hands it back as a new intent.
        follow.findViewById(R.id.tv_appointment_car_num).performClick();
        // The car picker opens on the brand list, and its title-bar search entry leads to the
        // frame-number search.
        BrandVehiclesListActivity brands = driver.follow(BrandVehiclesListActivity.class);
        tapText(brands.findViewById(R.id.title_bar), "搜索");
        final VehicleSearchActivity search = driver.follow(VehicleSearchActivity.class);
        final ListView cars = (ListView) search.findViewById(R.id.vehicleSearch_list);
        // The query is a lowercase tail of the frame number, and one car is expected to match.
        type(search, R.id.search_frameNo, "n2000103");
        tapSearchIcon((EditText) search.findViewById(R.id.search_frameNo));
        AppDriver.waitFor(() -> listCount(cars) == 1);
        tapRow(cars, 0);
        // The picked car is sent back to the running follow-up screen as a new intent; without
        // delivering it, the screen has no car for the appointment.
        deliverToRunning(follow);
        follow.findViewById(R.id.tv_appointment_time).performClick();
        AppDriver.waitFor(() -> dialog() != null && dialog().isShowing() && findText(dialog().getWindow().getDecorView(), "选择日期和时间") != null);
        // The date-and-time dialog is confirmed with its default values, so the chosen time
        // depends on the clock.
        tapText(dialogView(), "确定");
        // The time is read back from the screen rather than computed, so the record check below
        // does not depend on the clock.
        String time = text(follow, R.id.tv_appointment_time);
        type(follow, R.id.et_follow_detail, "客户想看帕萨特，约定到中心库看车。");
        follow.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(() -> follow.isFinishing());

        // The appointment is read by its id, 7304; status 1, distributor 1, the contact's name and
        // the picked car's series are the asserted fields.
        JSONObject booked = driver.record("distAppointments", 7304);
        assertEquals(1, booked.getIntValue("status"));
        assertEquals(1, booked.getIntValue("did"));
        assertEquals(time, booked.getString("appointmentTime"));
        assertEquals("周海涛", booked.getString("customerName"));
        assertEquals("帕萨特", booked.getJSONArray("rows").getJSONObject(0).getString("seriesName"));
        // The appointment links to a follow-up record through trackId, and that record keeps the
        // picked result name.
        assertEquals("预约看车", driver.record("distTracks", booked.get("trackId")).getString("trackResultName"));

        // 预约需求单 lists it among those to confirm.
        home.findViewById(R.id.ll_subscribe).performClick();
        final SubscribeListActivity list = driver.follow(SubscribeListActivity.class);
        // The to-confirm tab label includes a count, which becomes 2 once the new appointment is
        // added.
        AppDriver.waitFor(() -> text(list, R.id.tab_one).equals("待确认 2"));
    }

    // ---- credit ----

    /** The list (of the credit screen's three stage tabs) that holds a row with that text. */
    private static ListView creditList(Activity screen, String text) {
        // Scans every list with the id list_view in the screen's view tree, one per stage tab, and
        // returns the first list with a row containing the text.
        for (ListView list : lists(screen.getWindow().getDecorView(), R.id.list_view)) {
            for (int i = 0; i < listCount(list); i++) {
                // Builds each row with a fresh getView call and matches on its combined texts; a
                // list still loading has no rows and is passed over.
                if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                    return list;
                }
            }
        }
        // Null means no list holds the text yet, which the tests use as "not loaded".
        return null;
    }

    private static String detail(Activity activity, int id) {
        // Each field on the credit screens is a CreditBase view whose value is read through
        // getDetailText, not a plain TextView.
        return ((CreditBase) activity.findViewById(id)).getDetailText();
    }

    @Test
    public void creditListShowsApplicationsByStageAndOpensTheirDetail() throws Exception {
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.rl_credit).performClick();
        final CreditListActivity credits = driver.follow(CreditListActivity.class);
        // All three names must have appeared before the lists can be told apart, since each stage
        // list loads on its own.
        AppDriver.waitFor(() -> creditList(credits, "上海鑫源汽车贸易有限公司") != null && creditList(credits, "苏州恒通车行") != null
                && creditList(credits, "南京驰远汽车销售服务有限公司") != null);
        ListView waiting = creditList(credits, "南京驰远汽车销售服务有限公司");
        ListView reviewing = creditList(credits, "苏州恒通车行");
        ListView approved = creditList(credits, "上海鑫源汽车贸易有限公司");
        // The three names must sit in three different lists, one for each stage.
        assertTrue(waiting != reviewing && reviewing != approved && waiting != approved);
        assertEquals(1, listCount(approved));
        assertTrue(AppDriver.texts(approved.getAdapter().getView(0, null, approved)).contains("已通过"));

        // Clicks a row view just built by getView, so opening the detail depends on the adapter
        // attaching the click listener inside getView.
        approved.getAdapter().getView(0, null, approved).performClick();
        final CreditDetailActivity detail = driver.follow(CreditDetailActivity.class);
        AppDriver.waitFor(() -> "SX202401080001".equals(detail(detail, R.id.result_code)));
        assertEquals("已通过", detail(detail, R.id.audit_status));
        assertEquals("A", detail(detail, R.id.credit_rank));
        assertEquals("上海鑫源汽车贸易有限公司", detail(detail, R.id.distributor_name));
        assertEquals("周海涛", detail(detail, R.id.underwriter_name));

        // Re-applying keeps the applied rank, also when it is the first of the ranks (A).
        detail.findViewById(R.id.edit).performClick();
        final CreditCreateActivity reapply = driver.follow(CreditCreateActivity.class);
        // The re-apply screen must show the applied rank A; the wait fails if the rank field is
        // left empty.
        AppDriver.waitFor(() -> "A".equals(detail(reapply, R.id.applied_rank)));
    }

    @Test
    public void creditSearchFindsWaitingApplicationsByName() throws Exception {
        home();
        final CreditSearchActivity search = driver.open(CreditSearchActivity.class, new Intent());
        final ListView list = (ListView) search.findViewById(R.id.credit_list);
        // A partial name is enough; the one waiting application found is checked by its contact
        // name.
        type(search, R.id.search_et, "南京");
        tapSearchIcon((EditText) search.findViewById(R.id.search_et));
        AppDriver.waitFor(() -> listCount(list) == 1);
        assertTrue(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("郑伟"));
    }

    @Test
    public void creditApplicationNeedsARankAndPhotosBeforeSaving() throws Exception {
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.ll_apply_credit).performClick();
        final DistributorSelectActivity select = driver.follow(DistributorSelectActivity.class);
        final ListView list = (ListView) select.findViewById(R.id.distributor_list);
        // The select screen lists 2 distributors.
        AppDriver.waitFor(() -> listCount(list) == 2);
        // Picks the row whose text does not contain the given name, so the test works whichever
        // order the two rows come in.
        int row = AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("李明") ? 1 : 0;
        tapRow(list, row);
        final CreditCreateActivity create = driver.follow(CreditCreateActivity.class);
        // The create screen has no visible value to wait for here, so it is given a fixed 500 ms
        // of idle time to load.
        AppDriver.idleFor(500);
        create.findViewById(R.id.save).performClick();
        AppDriver.idle();
        String texts = AppDriver.texts(dialogView());
        // Saving with no rank picked opens a dialog with the no-rank message instead of saving.
        assertTrue(texts, texts.contains(create.getString(R.string.fx_credit_no_credit_rank)));
    }

    @Test
    public void draftCreditApplicationIsSubmittedFromItsDetail() throws Exception {
        home();
        // Opens the detail of credit application 7003 directly, passing its id in the creditID
        // extra.
        final CreditDetailActivity detail = driver.open(CreditDetailActivity.class, new Intent().putExtra("creditID", 7003L));
        AppDriver.waitFor(() -> "待提交".equals(detail(detail, R.id.audit_status)));
        detail.findViewById(R.id.edit).performClick();
        final CreditCreateActivity edit = driver.follow(CreditCreateActivity.class);
        // The edit screen loads the draft's rank C before it can be submitted.
        AppDriver.waitFor(() -> "C".equals(detail(edit, R.id.applied_rank)));
        edit.findViewById(R.id.submit).performClick();
        String asked = AppDriver.texts(dialogView());
        // Submitting an incomplete application first asks for confirmation, and nothing is sent
        // until 确定 is tapped.
        assertTrue(asked, asked.contains(edit.getString(R.string.fx_credit_submit_incompleted)));
        tapText(dialogView(), "确定");
        AppDriver.waitFor(() -> edit.isFinishing());
        JSONObject saved = driver.record("distCreditApps", "creditId", 7003);
        // After confirming, the saved record has status 2, level id 4 and 2 entries in
        // contactIdCardPositive.
        assertEquals(2, saved.getIntValue("status"));
        assertEquals(4, saved.getIntValue("creditApplyLevelId"));
        assertEquals(2, saved.getJSONArray("contactIdCardPositive").size());
        // The edit screen finishes with result code 85, which the calling screen receives.
        assertEquals(85, shadowOf(edit).getResultCode());
    }

    // ---- distributor cars ----

    @Test
    public void stockCarsAreBrowsedByBrandSeriesAndModelDownToTheirDetail() throws Exception {
        DistributionHomepageActivity home = home();
        home.findViewById(R.id.ll_stock_sale).performClick();
        final BrandVehiclesListActivity brands = driver.follow(BrandVehiclesListActivity.class);
        // The brand screen holds its list inside a container, so the list is taken as the
        // container's first child.
        final ListView series = (ListView) ((ViewGroup) brands.findViewById(R.id.brandCar_stlist)).getChildAt(0);
        AppDriver.waitFor(() -> listCount(series) == 3);
        tapRow(series, 0);
        final ModelsListActivity models = driver.follow(ModelsListActivity.class);
        final ListView cars = (ListView) ((ViewGroup) models.findViewById(R.id.models_stlist)).getChildAt(0);
        AppDriver.waitFor(() -> listCount(cars) == 2);
        // Taps the frame-number text of row 1 rather than the row, so the click listener must be
        // on that text view.
        tapText(cars.getAdapter().getView(1, null, cars), "车架号：LSVAM4187N2000102");
        final CarDetailsActivity car = driver.follow(CarDetailsActivity.class);
        AppDriver.waitFor(() -> text(car, R.id.tv_frameNo).length() > 0);
        assertEquals("LSVAM4187N2000102", text(car, R.id.tv_frameNo));
        // Row 1 is rebuilt after the detail opens and still shows its preparation status.
        assertTrue(AppDriver.texts(cars.getAdapter().getView(1, null, cars)).contains("未整备"));
    }

    @Test
    public void stockCarSearchByFrameNumberOpensTheCar() throws Exception {
        home();
        // Opens the search directly with a department id and name as extras, instead of coming
        // from the brand list.
        final VehicleSearchActivity search = driver.open(VehicleSearchActivity.class,
                new Intent().putExtra("vehicle_deptId", 30L).putExtra("vehicle_deptName", "分销部"));
        final ListView list = (ListView) search.findViewById(R.id.vehicleSearch_list);
        type(search, R.id.search_frameNo, "n2000103");
        tapSearchIcon((EditText) search.findViewById(R.id.search_frameNo));
        AppDriver.waitFor(() -> listCount(list) == 1);
        tapRow(list, 0);
        final CarDetailsActivity car = driver.follow(CarDetailsActivity.class);
        AppDriver.waitFor(() -> text(car, R.id.tv_frameNo).length() > 0);
        // The lowercase query matches the full uppercase frame number shown on the detail screen.
        assertEquals("LSVCC6F20N2000103", text(car, R.id.tv_frameNo));
    }

    // ---- inventory checks ----

    @Test
    public void inventoryCheckIsCreatedAndACarCommittedAsNotInStock() throws Exception {
        DistributorInfoActivity info = info(0);
        info.findViewById(R.id.car_vehicle_management).performClick();
        final RepertoryVerificationActivity checks = driver.follow(RepertoryVerificationActivity.class);
        // The check list has no value to wait for, so it gets a fixed 300 ms to load before 新建 is
        // tapped by its text.
        AppDriver.idleFor(300);
        tapText(checks.getWindow().getDecorView(), "新建");
        // Creating the check starts the next screen; waiting for that start ensures the record
        // exists before it is read.
        AppDriver.waitForStarted();
        JSONObject check = driver.record("distInventories", "distId", 1);
        // The new check has 2 detail rows, one for each of the distributor's 2 cars in stock.
        assertEquals(2, check.getJSONArray("details").size());
        final SalesVerificationDetailListActivity cars = driver.follow(SalesVerificationDetailListActivity.class);
        final ListView list = (ListView) cars.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> listCount(list) == 2);
        tapRow(list, 0);
        final SalesInventoryDetailActivity car = driver.follow(SalesInventoryDetailActivity.class);
        AppDriver.idleFor(300);
        car.findViewById(R.id.storage_status_layout).performClick();
        tapText(dialogView(), "不在库");
        car.findViewById(R.id.commit).performClick();
        // Marking a car as not in stock makes a remark required; committing without one gives this
        // toast and does not save.
        assertEquals(car.getString(R.string.vehicle_inventory_mark), ShadowToast.getTextOfLatestToast());
        type(car, R.id.mark_et, "车辆已售出未办理出库");
        car.findViewById(R.id.commit).performClick();
        // With a remark, commit asks for confirmation, and the save happens only after 确定.
        tapText(dialogView(), "确定");
        AppDriver.waitFor(() -> car.isFinishing());
        JSONObject checked = check.getJSONArray("details").getJSONObject(0);
        assertEquals(2, checked.getIntValue("stockStatus"));
        assertEquals("车辆已售出未办理出库", checked.getString("remark"));
        // The first car now has stock status 2 and the remark, while the check as a whole has no
        // audit time yet.
        assertEquals(null, check.get("auditTime"));
        // The car screen finishes with result code 1345.
        assertEquals(1345, shadowOf(car).getResultCode());
    }

    @Test
    public void inventoryCheckOfADistributorWithoutStockIsNotCreated() throws Exception {
        home();
        final RepertoryVerificationActivity checks = driver.open(RepertoryVerificationActivity.class,
                new Intent().putExtra("distrbutor_id", 3L));
        checks.findViewById(R.id.distribute_title_right_btn).performClick();
        // Clicking the create button gives a toast instead of starting a screen; the wait is for
        // that toast.
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(null, driver.record("distInventories", "distId", 3));
        // No check record is written for distributor 3, and no new screen is started.
        assertEquals(null, nextStarted());
    }
}

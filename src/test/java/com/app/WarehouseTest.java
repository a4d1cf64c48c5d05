/*
 * Robolectric tests that walk the parts technician's home screen through outbound, inbound and
 * stock-taking flows, asserting both on what the screens show and on the records held in the
 * driver's server data after each commit. Each test gets a logged-in home activity from the
 * AppDriver rule, clicks views, and picks up each started activity with driver.follow. A screen's
 * result must be handed back to its caller with returnResult or comeBack before the test asserts
 * on the caller. Private fields of the screens are read by reflection, pager page lists are found
 * by their fragment tags, and a scan is simulated by typing a code into the scanner's text field.
 * Some tests also check the on-device tables read through InventoryDao and InputDataCache.
 */
package com.app;

import static com.app.AppDriver.confirmDialog;
import static com.app.AppDriver.peekStarted;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.framework.util.SharePreferenceUtil;
import com.app.activity.index.LoginActivity;
import com.app.view.PullToRefreshView;
import com.evvoto.forpublic.custom.inoutput.view.DetailTitleView;
import com.evvoto.inbound.activity.InputDetailActivity;
import com.evvoto.inbound.db.cache.InputDataCache;
import com.evvoto.inbound.http.inputdetail.InputDetailProItemBean;
import com.evvoto.inventory.activity.CreateInventoryListActivity;
import com.evvoto.inventory.activity.HaveInventoryDetailActivity;
import com.evvoto.inventory.activity.InventoryDetailActivity;
import com.evvoto.inventory.activity.InventorySelectBrandActivity;
import com.evvoto.inventory.activity.SelectWareHouseActivity;
import com.evvoto.inventory.db.InventoryDao;
import com.evvoto.inventory.http.bean.InventoryItemBean;
import com.evvoto.inventory.scanner.activity.AccessoriesInfoActivity;
import com.evvoto.inventory.scanner.activity.CreateInventoryScanActivity;
import com.evvoto.inventory.scanner.activity.InventoryScannerActivity;
import com.evvoto.inventory.view.InventoryDetailHeader;
import com.evvoto.main.activity.HomepageActivity;
import com.evvoto.main.database.AfterSalesDbHelper;
import com.evvoto.outbound.activity.OutputDetailActivity;
import com.evvoto.qrcode.activity.ScannerActivity;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The after-sales parts technician's jobs (outbound, inbound, stock-taking), from the home,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * JUnit applies this rule around each test; its instance methods open the home, follow started
     * screens and look up server records.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    private HomepageActivity home() {
        return driver.home("tech", HomepageActivity.class);
    }

    /**
     * Reads a field declared on the owner's own runtime class, so fields inherited from a
     * superclass are not found. A missing or inaccessible field fails the test with an
     * AssertionError wrapping the reflection error. The cast is unchecked, so a wrong target type
     * only shows up as a ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of a page in the pager of a home tab. */
    private static ListView pageList(Fragment tab, int page) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so page 0 is the pager's first page. The page must already exist and have a view, or
        // this throws a NullPointerException.
        Fragment f = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return (ListView) f.getView().findViewById(R.id.list_view);
    }

    /**
     * Unwraps the adapter a ListView builds when it has header or footer views, so getCount counts
     * only data rows: a list with one footer and eight orders reports 8 here, not 9.
     */
    private static Adapter items(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Builds a fresh row view from the adapter rather than the one on screen. Clicking it only
     * opens something if the adapter puts its own click listener on the row, because the
     * ListView's item click listener is not involved.
     */
    private static View row(ListView list, int position) {
        return items(list).getView(position, null, list);
    }

    /** Types a code into the scanner stand-in's field and decodes it, as a camera scan would. */
    private static void scan(Activity scanner, String code) {
        // Depth-first search for the first EditText whose hint is the scanner's barcode prompt. If
        // none exists this is null and the next line throws.
        EditText input = find(scanner.getWindow().getDecorView(), EditText.class, "输入条码");
        // After the text is set, the sibling at index 1 of the field's parent is clicked as the
        // decode button.
        input.setText(code);
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        // Idling lets the decode and whatever the screen does with the code finish before the
        // caller asserts.
        AppDriver.idle();
    }

    private static <T extends TextView> T find(View view, Class<T> type, String hint) {
        // String.valueOf turns a missing hint into the text "null", so a view without a hint never
        // matches a real prompt. Each view is checked before its children, giving a preorder
        // search.
        if (type.isInstance(view) && hint.equals(String.valueOf(((TextView) view).getHint()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hands the result that the finished activity set to the caller that started it, which is
     * paused meanwhile and resumed after, as when the user comes back to it.
     */
    private static void comeBack(Activity caller, Activity finished) {
        // A plain Instrumentation calls the caller's lifecycle callbacks directly.
        Instrumentation instrumentation = new Instrumentation();
        // Pausing first puts the result delivery between onPause and onResume, the order Android
        // uses when returning to an activity. Screens that reload in onResume therefore already
        // see the result.
        instrumentation.callActivityOnPause(caller);
        returnResult(caller, finished);
        instrumentation.callActivityOnResume(caller);
        AppDriver.idle();
    }

    @Test
    public void outboundOrderIsScannedAndConfirmed() throws Exception {
        HomepageActivity home = home();
        // The outbound tab is a private field of the home. Page 0 of its pager lists waiting
        // orders and page 1 finished ones.
        Fragment output = field(home, "outputFragment");
        final ListView waiting = pageList(output, 0);
        final ListView done = pageList(output, 1);
        // Both pages load asynchronously. The server data starts with two waiting orders and one
        // finished.
        AppDriver.waitFor(() -> items(waiting).getCount() == 2 && items(done).getCount() == 1);
        String first = AppDriver.texts(row(waiting, 0));
        assertTrue(first, first.contains("CK20240501001") && first.contains("沪A12345") && first.contains("未出库"));

        row(waiting, 0).performClick();
        final OutputDetailActivity detail = driver.follow(OutputDetailActivity.class);
        final ListView lines = (ListView) detail.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> lines.getAdapter().getCount() == 2);
        // The middle figure reads 3 for the order's two lines; the scans below bring the left
        // figure to the same 3.
        assertEquals("3", text(detail, R.id.middle_num));

        detail.findViewById(R.id.start_scan).performClick();
        ScannerActivity scanner = driver.follow(ScannerActivity.class);
        // Two units of the first line's code and one of the second. Each scan idles, so the count
        // is updated before the next.
        scan(scanner, "C1001-Q1001");
        scan(scanner, "C1001-Q1001");
        scan(scanner, "C1002-Q1002");
        // Backing out finishes the scanner with its result set, and returnResult delivers it to
        // the detail screen.
        scanner.onBackPressed();
        returnResult(detail, scanner);
        // Three scanned units: 2 + 1.
        assertEquals("3", text(detail, R.id.left_num));

        // The commit asks for confirmation. The detail finishes only after the server has accepted
        // the order.
        detail.findViewById(R.id.commit).performClick();
        confirmDialog();
        AppDriver.waitFor(detail::isFinishing);
        // The first line has 2 done, and part P1001 drops to 4 in stock. The refusal test below
        // finds 6 after a refused commit, so 6 - 2 = 4. The order also records the logged-in
        // operator.
        JSONObject order = driver.record("whOutOrders", "orderNum", "CK20240501001");
        assertEquals(2, order.getJSONArray("lines").getJSONObject(0).getIntValue("doneNum"));
        assertEquals(4, driver.record("whParts", "productNo", "P1001").getIntValue("stockNum"));
        assertEquals("刘洋", order.getString("operatorName"));

        // Handing the finished detail's result to the home makes the tab reload. One order is left
        // waiting, and the finished page grows from 1 to 2.
        returnResult(home, detail);
        AppDriver.waitFor(() -> items(waiting).getCount() == 1 && items(done).getCount() == 2);
        // The pager is expected to switch itself to the finished page.
        assertEquals(1, ((ViewPager) output.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void inboundOrderIsPartlyConfirmedAndTheRestKeptInTheCache() throws Exception {
        HomepageActivity home = home();
        // The inbound tab replaces the outbound one: the outbound fragment is hidden rather than
        // removed.
        home.findViewById(R.id.ucss_input_layout).performClick();
        AppDriver.idle();
        Fragment input = field(home, "inputFragment");
        assertFalse(input.isHidden());
        assertTrue(((Fragment) field(home, "outputFragment")).isHidden());
        final ListView waiting = pageList(input, 0);
        final ListView done = pageList(input, 1);
        // The server data starts with one waiting and one finished inbound order.
        AppDriver.waitFor(() -> items(waiting).getCount() == 1 && items(done).getCount() == 1);
        String first = AppDriver.texts(row(waiting, 0));
        assertTrue(first, first.contains("RK20240503001") && first.contains("未入库"));

        row(waiting, 0).performClick();
        final InputDetailActivity detail = driver.follow(InputDetailActivity.class);
        final DetailTitleView title = field(detail, "detailTitleView");
        // The detail's adapter field is waited on as the sign that its lines have loaded.
        AppDriver.waitFor(() -> field(detail, "adapter") != null);
        assertEquals("3", title.middleNumView.getText().toString());

        detail.findViewById(R.id.start_scan).performClick();
        ScannerActivity scanner = driver.follow(ScannerActivity.class);
        scan(scanner, "C1002-R0001");
        scan(scanner, "C2002-R0002");
        scanner.onBackPressed();
        // comeBack rather than returnResult, so the detail is paused and resumed around the
        // delivery.
        comeBack(detail, scanner);
        // The left figure is 2, one unit for each scan.
        assertEquals("2", title.leftNumView.getText().toString());

        // On this screen the commit button belongs to the title view.
        title.commitView.performClick();
        confirmDialog();
        AppDriver.waitFor(detail::isFinishing);
        JSONObject order = driver.record("whBackOrders", "orderNum", "RK20240503001");
        // Only the first line is confirmed to the server, with 1 done. The second stays at 0
        // although its code was scanned. Part P1002's stock ends at 5.
        assertEquals(1, order.getJSONArray("lines").getJSONObject(0).getIntValue("doneNum"));
        assertEquals(0, order.getJSONArray("lines").getJSONObject(1).getIntValue("doneNum"));
        assertEquals(5, driver.record("whParts", "productNo", "P1002").getIntValue("stockNum"));
        // The part scanned in part stays in the local cache for the next visit.
        java.util.List<InputDetailProItemBean> cached = new InputDataCache(AfterSalesDbHelper.getInstance(home))
                .getDetails("RK20240503001");
        // Exactly one cached row remains, for the second line's component, holding the single
        // scanned unit.
        assertEquals(1, cached.size());
        assertEquals("C2002", cached.get(0).componentNo);
        assertEquals(1, cached.get(0).scannedNum);

        // Back on the home, the waiting row is expected to change its status text to partly
        // received rather than leave the list.
        comeBack(home, detail);
        AppDriver.waitFor(() -> AppDriver.texts(row(waiting, 0)).contains("部分入库"));
        row(waiting, 0).performClick();
        final InputDetailActivity again = driver.follow(InputDetailActivity.class);
        AppDriver.waitFor(() -> field(again, "adapter") != null);
        // Reopening the order shows 2 again, the committed unit plus the one kept in the cache.
        assertEquals("2", ((DetailTitleView) field(again, "detailTitleView")).leftNumView.getText().toString());
    }

    /** Opens the stock-taking tab and waits for its committed list to load. */
    private static Fragment stockTakingTab(HomepageActivity home) {
        // Switching tabs and idling lets the stock-taking fragment attach before its private field
        // is read.
        home.findViewById(R.id.check_layout).performClick();
        AppDriver.idle();
        Fragment tab = field(home, "inventoryFragment");
        final ListView committed = pageList(tab, 1);
        // Page 1 holds committed sheets, so a non-empty list means the tab has loaded. Page 0
        // holds the open sheets, which the tests check against InventoryDao.
        AppDriver.waitFor(() -> items(committed).getCount() > 0);
        return tab;
    }

    /**
     * The id names a compound input view; the text goes into its inner edt_input field.
     */
    private static void type(Activity screen, int deletableEditTextId, String text) {
        ((EditText) screen.findViewById(deletableEditTextId).findViewById(R.id.edt_input)).setText(text);
    }

    @Test
    public void stockTakingSheetIsCreatedForAWarehouseAndASeries() throws Exception {
        HomepageActivity home = home();
        Fragment tab = stockTakingTab(home);
        assertEquals(0, items(pageList(tab, 0)).getCount());
        home.findViewById(R.id.create_inventory_btn).performClick();
        CreateInventoryListActivity create = driver.follow(CreateInventoryListActivity.class);
        // Confirm stays disabled until both a warehouse and a series are picked, and it is checked
        // again once both are set.
        assertFalse(create.findViewById(R.id.confirm).isEnabled());

        create.findViewById(R.id.select_location_layout).performClick();
        final SelectWareHouseActivity houses = driver.follow(SelectWareHouseActivity.class);
        final ListView houseList = (ListView) houses.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> houseList.getAdapter().getCount() == 2);
        // Picks the first of two warehouses, which fills the second list with its positions; the
        // first position row reads All.
        houseList.performItemClick(null, 0, 0);
        ListView positions = (ListView) houses.findViewById(R.id.listview);
        assertEquals("全部", AppDriver.texts(positions.getAdapter().getView(0, null, positions)).trim());
        positions.performItemClick(null, 0, 0);
        // Only the warehouse name is shown, because the all-positions row was picked.
        returnResult(create, houses);
        assertEquals("配件一号库", text(create, R.id.position));

        create.findViewById(R.id.select_brand_layout).performClick();
        final InventorySelectBrandActivity brands = driver.follow(InventorySelectBrandActivity.class);
        // The brand adapter is a private field that fills asynchronously. Its first row's view is
        // built and clicked, which loads that brand's three series.
        AppDriver.waitFor(() -> ((Adapter) field(brands, "brandAdapter")).getCount() == 2);
        Adapter brandAdapter = field(brands, "brandAdapter");
        View dazhong = brandAdapter.getView(0, null, null);
        assertEquals("大众", AppDriver.texts(dazhong).trim());
        dazhong.performClick();
        final ListView series = (ListView) brands.findViewById(R.id.listview);
        AppDriver.waitFor(() -> series.getAdapter().getCount() == 3);
        assertEquals("朗逸", AppDriver.texts(series.getAdapter().getView(1, null, series)).trim());
        // Index 1 selects the second series; the same value is passed as position and id.
        series.performItemClick(null, 1, 1);
        returnResult(create, brands);
        assertEquals("朗逸", text(create, R.id.series_name));

        assertTrue(create.findViewById(R.id.confirm).isEnabled());
        create.findViewById(R.id.confirm).performClick();
        AppDriver.waitFor(create::isFinishing);
        // One sheet of the two Lavida parts in warehouse 1, stored on the phone and listed.
        java.util.List<InventoryItemBean> sheets = InventoryDao.getInstance(home).queryList(null, null);
        assertEquals(1, sheets.size());
        // The total of 10 units is spread over the two parts sent in the server's copy of the
        // created sheet.
        assertEquals(10, sheets.get(0).productTotalNum);
        assertEquals(2, ((com.alibaba.fastjson.JSONArray) driver.record("whCreatedSheets", "inventoryItemId",
                sheets.get(0).inventoryItemId).get("products")).size());
        // The new open sheet is listed with its warehouse and its total.
        String row = AppDriver.texts(row(pageList(tab, 0), 0));
        assertTrue(row, row.contains("配件一号库") && row.contains("10"));
    }

    @Test
    public void stockTakingSheetIsCountedByScanCommittedAndShown() throws Exception {
        HomepageActivity home = home();
        Fragment tab = stockTakingTab(home);
        final ListView open = pageList(tab, 0);
        final ListView committed = pageList(tab, 1);
        home.findViewById(R.id.create_inventory_btn).performClick();
        final CreateInventoryListActivity create = driver.follow(CreateInventoryListActivity.class);
        // Creating the sheet from an OEM scan instead of a warehouse and series; the scan screen's
        // result fills the create form.
        create.findViewById(R.id.scanner_btn).performClick();
        CreateInventoryScanActivity oemScan = driver.follow(CreateInventoryScanActivity.class);
        scan(oemScan, "06J115403Q");
        returnResult(create, oemScan);
        create.findViewById(R.id.confirm).performClick();
        AppDriver.waitFor(() -> create.isFinishing() && items(open).getCount() == 1);

        open.performItemClick(null, 0, 0);
        final InventoryDetailActivity detail = driver.follow(InventoryDetailActivity.class);
        final InventoryDetailHeader header = (InventoryDetailHeader) detail.findViewById(R.id.detail_header);
        // One kind of part to count, with 6 on record in storage.
        AppDriver.waitFor(() -> "1".equals(header.kindsProgressTotal.getText().toString()));
        assertEquals("6", header.storageNum.getText().toString());

        detail.findViewById(R.id.start_scan).performClick();
        InventoryScannerActivity scanner = driver.follow(InventoryScannerActivity.class);
        // A code whose part is not on this sheet opens no info screen.
        scan(scanner, "C1002-Q1002");
        assertEquals(null, peekStarted());
        // A matching code opens the part's info screen with a count of 1 proposed. The test
        // changes it to 5 and confirms.
        scan(scanner, "C1001-Q1001");
        AccessoriesInfoActivity info = driver.follow(AccessoriesInfoActivity.class);
        EditText count = (EditText) info.findViewById(R.id.count);
        assertEquals("1", count.getText().toString());
        count.setText("5");
        info.findViewById(R.id.confirm).performClick();
        // Results travel back one screen at a time: first from info to scanner, then from scanner
        // to detail.
        returnResult(scanner, info);
        scanner.onBackPressed();
        returnResult(detail, scanner);
        assertEquals("5", header.haveInventoryNum.getText().toString());
        // Loss is counted minus stored: 5 - 6 = -1.
        assertEquals("-1", header.lossNum.getText().toString());

        detail.findViewById(R.id.commit).performClick();
        confirmDialog();
        // The committed page grows to 2 once the detail finishes.
        AppDriver.waitFor(() -> detail.isFinishing() && items(committed).getCount() == 2);
        // The server keeps the sheet under id 9002 with the counted total, the loss and its single
        // line's count.
        JSONObject sheet = driver.record("whInventorySheets", "inventorySheetId", 9002);
        assertEquals(5, sheet.getIntValue("inventoryNum"));
        assertEquals(-1, sheet.getIntValue("profitAndLoss"));
        assertEquals(5, sheet.getJSONArray("lines").getJSONObject(0).getIntValue("inventoryNum"));
        // A committed sheet leaves both the open list and the device table.
        assertEquals(0, items(open).getCount());
        assertTrue(InventoryDao.getInstance(home).queryList(null, null).isEmpty());

        // Row 0 of the committed page is expected to be the sheet just counted, since its single
        // line shows the part with 5.
        committed.performItemClick(null, 0, 0);
        HaveInventoryDetailActivity shown = driver.follow(HaveInventoryDetailActivity.class);
        final ListView lines = (ListView) shown.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> lines.getAdapter() != null && items(lines).getCount() == 1);
        String line = AppDriver.texts(row(lines, 0));
        assertTrue(line, line.contains("机油滤清器") && line.contains("5"));
    }

    @Test
    public void aSheetIsCommittedWhenNoUserIdIsStored() throws Exception {
        HomepageActivity home = home();
        final ListView open = pageList(stockTakingTab(home), 0);
        home.findViewById(R.id.create_inventory_btn).performClick();
        final CreateInventoryListActivity create = driver.follow(CreateInventoryListActivity.class);
        // Typing an OEM number is a third way to fill the create form.
        type(create, R.id.oem_num, "9091901253");
        create.findViewById(R.id.confirm).performClick();
        AppDriver.waitFor(() -> create.isFinishing() && items(open).getCount() == 1);
        open.performItemClick(null, 0, 0);
        final InventoryDetailActivity detail = driver.follow(InventoryDetailActivity.class);
        final InventoryDetailHeader header = (InventoryDetailHeader) detail.findViewById(R.id.detail_header);
        AppDriver.waitFor(() -> "1".equals(header.kindsProgressTotal.getText().toString()));
        // The stored userId is overwritten just before the commit, and the commit must still go
        // through. Nothing was counted, so the total is 0.
        SharePreferenceUtil.saveOrUpdateAttribute(detail, "userId", "");
        detail.findViewById(R.id.commit).performClick();
        confirmDialog();
        AppDriver.waitFor(detail::isFinishing);
        JSONObject sheet = driver.record("whInventorySheets", "inventorySheetId", 9002);
        assertEquals(0, sheet.getIntValue("inventoryNum"));
        // JSONObject.get returns null both for a missing key and for a null value, so either case
        // passes.
        assertEquals(null, sheet.get("employeeId"));
    }

    @Test
    public void settingsShowTheUserAndLogOutClearsTheLocalData() throws Exception {
        HomepageActivity home = home();
        // A sheet is stored on the device first, so the logout can be seen to clear it.
        InventoryItemBean sheet = new InventoryItemBean();
        sheet.inventoryItemId = 7001;
        sheet.storehouseName = "配件一号库";
        InventoryDao.getInstance(home).insertAll(java.util.Collections.singletonList(sheet));
        home.findViewById(R.id.settings).performClick();
        // Settings opens as a dialog rather than an activity, so it is fetched from the dialog
        // shadow.
        Dialog settings = ShadowDialog.getLatestDialog();
        String texts = AppDriver.texts(settings.getWindow().getDecorView());
        assertTrue(texts, texts.contains("刘洋") && texts.contains("售后服务中心"));
        settings.findViewById(R.id.log_out_but).performClick();
        confirmDialog();
        // Logout starts the login screen, finishes the home and empties the sheet table.
        assertEquals(LoginActivity.class.getName(), peekStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(InventoryDao.getInstance(home).queryList(null, null).isEmpty());
    }

    @Test
    public void outboundScanRefusesStrangeAndSurplusCodesAndTheServerRefusesPartsGoneMeanwhile() throws Exception {
        HomepageActivity home = home();
        final ListView waiting = pageList((Fragment) field(home, "outputFragment"), 0);
        AppDriver.waitFor(() -> items(waiting).getCount() == 2);
        row(waiting, 0).performClick();
        final OutputDetailActivity detail = driver.follow(OutputDetailActivity.class);
        final ListView lines = (ListView) detail.findViewById(R.id.list_view);
        AppDriver.waitFor(() -> lines.getAdapter().getCount() == 2);
        detail.findViewById(R.id.start_scan).performClick();
        ScannerActivity scanner = driver.follow(ScannerActivity.class);
        // This count field shows the count of the last accepted code.
        EditText count = (EditText) scanner.findViewById(R.id.pro_info).findViewById(R.id.count);

        // A code for no part in the order is refused with a toast. scan has already idled, so the
        // toast is showing.
        scan(scanner, "C9999-Q9999");
        assertEquals(scanner.getString(R.string.ucarss_product_not_in_order), ShadowToast.getTextOfLatestToast());
        // Typed by hand on the input tab.
        scanner.findViewById(R.id.right_radio_layout).performClick();
        AppDriver.idle();
        ((EditText) scanner.findViewById(R.id.products_id)).setText("C1002-Q1002");
        // Confirming accepts the typed code and leaves the input tab, so the typed field is gone
        // afterwards.
        scanner.findViewById(R.id.confirm).performClick();
        AppDriver.idle();
        // The second line's part now has a count of 1.
        assertEquals("1", count.getText().toString());
        assertEquals(null, scanner.findViewById(R.id.products_id));
        // Scanning it again is refused, because that line allows only 1 unit out.
        scan(scanner, "C1002-Q1002");
        assertEquals(scanner.getString(R.string.ucarss_product_over_max_count_out), ShadowToast.getTextOfLatestToast());
        // The first line's part is accepted at 1 and then removed with minus. Only the second
        // line's unit remains, so the left figure is 1.
        scan(scanner, "C1001-Q1001");
        assertEquals("1", count.getText().toString());
        scanner.findViewById(R.id.minus).performClick();
        scanner.onBackPressed();
        returnResult(detail, scanner);
        assertEquals("1", text(detail, R.id.left_num));

        // Meanwhile the air filter went out on another device.
        driver.record("whOutOrders", "orderNum", "CK20240501001").getJSONArray("lines").getJSONObject(1).put("doneNum", 1);
        // The commit now sends 1 more unit for a line the server already counts as done. The
        // server refuses it, the detail stays open and P1001 keeps its 6.
        detail.findViewById(R.id.commit).performClick();
        confirmDialog();
        AppDriver.waitFor(() -> "配件数量超出待出库数量".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals(6, driver.record("whParts", "productNo", "P1001").getIntValue("stockNum"));
    }

    @Test
    public void stockTakingRefusesUnmatchedFiltersAndStrangeCodesAndDropsASheetOnLongPress() throws Exception {
        HomepageActivity home = home();
        final ListView open = pageList(stockTakingTab(home), 0);
        home.findViewById(R.id.create_inventory_btn).performClick();
        final CreateInventoryListActivity create = driver.follow(CreateInventoryListActivity.class);
        // An OEM number matching no part gives the no-matching-parts toast and keeps the form
        // open.
        type(create, R.id.oem_num, "XYZ000");
        create.findViewById(R.id.confirm).performClick();
        AppDriver.waitFor(() -> "没有符合条件的配件".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        type(create, R.id.oem_num, "9091901253");
        create.findViewById(R.id.confirm).performClick();
        AppDriver.waitFor(() -> create.isFinishing() && items(open).getCount() == 1);

        open.performItemClick(null, 0, 0);
        final InventoryDetailActivity detail = driver.follow(InventoryDetailActivity.class);
        final InventoryDetailHeader header = (InventoryDetailHeader) detail.findViewById(R.id.detail_header);
        AppDriver.waitFor(() -> "1".equals(header.kindsProgressTotal.getText().toString()));
        detail.findViewById(R.id.start_scan).performClick();
        InventoryScannerActivity scanner = driver.follow(InventoryScannerActivity.class);
        // Manual input on the stock-taking scanner, used twice below.
        scanner.findViewById(R.id.right_radio_layout).performClick();
        AppDriver.idle();
        ((EditText) scanner.findViewById(R.id.products_id)).setText("C2001-Q2001");
        scanner.findViewById(R.id.confirm).performClick();
        // The toast is checked before idling, so it is already shown when the confirm click
        // returns.
        assertEquals(scanner.getString(R.string.ucarss_illegal_qrcode), ShadowToast.getTextOfLatestToast());
        AppDriver.idle();
        scanner.findViewById(R.id.right_radio_layout).performClick();
        AppDriver.idle();
        ((EditText) scanner.findViewById(R.id.products_id)).setText("Q1001");
        // The second refusal: this code is reported as not in storage.
        scanner.findViewById(R.id.confirm).performClick();
        assertEquals(scanner.getString(R.string.ucarss_inventory_not_in_storage), ShadowToast.getTextOfLatestToast());
        // Neither refusal opens the info screen.
        assertEquals(null, peekStarted());
        scanner.onBackPressed();
        // Leaving the scanner and the detail with back, then idling, returns to the home with the
        // sheet still open.
        detail.onBackPressed();
        AppDriver.idle();

        // The list's long-click listener is called directly. After the confirmation, the sheet is
        // gone from both the list and the device table.
        open.getOnItemLongClickListener().onItemLongClick(open, null, 0, 0);
        confirmDialog();
        assertEquals(0, items(open).getCount());
        assertTrue(InventoryDao.getInstance(home).queryList(null, null).isEmpty());
    }

    @Test
    public void outboundListPagesByEightOnPullUp() throws Exception {
        // The server data is changed before the home loads, so the first request already sees the
        // extra orders.
        JSONObject data = driver.server.data;
        // i runs from 10 to 18, adding nine copies and taking the waiting orders from 2 to 11.
        for (int i = 10; i < 19; i++) {
            // The JSON round trip makes each copy a separate object, so renumbering it leaves the
            // original order unchanged.
            JSONObject order = JSON.parseObject(driver.record("whOutOrders", "orderNum", "CK20240501001").toJSONString());
            order.put("orderNum", "CK202405060" + i);
            data.getJSONArray("whOutOrders").add(order);
        }
        HomepageActivity home = home();
        // The same tag lookup as pageList, but the page fragment is kept, because it is also the
        // pull listener.
        Fragment page = ((Fragment) field(home, "outputFragment")).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        final ListView waiting = (ListView) page.getView().findViewById(R.id.list_view);
        // The first request returns 8 of the 11 orders.
        AppDriver.waitFor(() -> items(waiting).getCount() == 8);
        PullToRefreshView pull = (PullToRefreshView) page.getView().findViewById(R.id.pull_to_refresh);
        ((PullToRefreshView.OnFooterRefreshListener) page).onFooterRefresh(pull);
        // Calling the footer listener directly loads the next page, the remaining 3, for 11 in
        // all.
        AppDriver.waitFor(() -> items(waiting).getCount() == 11);
        assertEquals(1, waiting.getFooterViewsCount());
        // Row 10, the last one, is the copy made with i = 18.
        assertTrue(AppDriver.texts(row(waiting, 10)).contains("CK20240506018"));
    }
}

/*
 * Robolectric tests that walk the asset manager's stock-taking screens through AppDriver and check
 * both what the screens show and the records in driver.server.data. Each test opens the home
 * (InventoryManageActivity) and taps rows to reach the car list, a car's detail, the kinds picker,
 * the photo preview or the search screen. Helpers wait until an adapter is filled before tapping,
 * because loads finish asynchronously. Tests change records through task and car, before or during
 * a flow, to produce refusals, completion and missing cars. After a child screen finishes,
 * returnResult(parent, child) is called before the parent's refreshed counts are checked.
 */
package com.app;

import static com.app.AppDriver.answerPhotoPicker;
import static com.app.AppDriver.confirmDialog;
import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.pull;
import static com.app.AppDriver.returnResult;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.inventory.carlist.activity.InventoryCarListActivity;
import com.app.inventory.carlist.activity.search.InventoryCarSearchActivity;
import com.app.inventory.detail.activity.VehicleInventoryDetailActivity;
import com.app.inventory.detail.activity.VehicleInventoryKindsActivity;
import com.app.inventory.detail.activity.VehiclePrePhotoActivity;
import com.app.view.PullToRefreshView;

import com.app.activity.index.LoginActivity;
import com.app.inventory.manage.activity.InventoryManageActivity;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The asset manager's vehicle stock-taking, from the home, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    /**
     * One driver per test through the JUnit rule. Its server's data, sessions and host are what
     * the screens of that test talk to, so record edits made here are seen by the next request.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    private InventoryManageActivity home() {
        // Every flow starts here with the "asset" account; carList and most tests call it once and
        // keep the screen.
        return driver.home("asset", InventoryManageActivity.class);
    }

    /** The list of the pager's tab at that position. */
    private static ListView tab(FragmentActivity a, int position) {
        // FragmentPagerAdapter tags each page it adds as "android:switcher:" plus the pager's id
        // and position. A page that has not been added yet has no fragment, so the tab must
        // already exist before this is called.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        // The page's view must be created, because the list is looked up inside it.
        return (ListView) f.getView().findViewById(R.id.list_view);
    }

    /** Waits for the list to hold more than position rows and taps that row. */
    private static void tapRow(final ListView list, final int position) {
        // Waits for count > position, so tapping row 1 needs at least 2 rows; a null adapter means
        // the first load has not arrived.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // getView with a null convertView builds a fresh row, and performClick runs that row's own
        // click listener, not the ListView's item listener.
        list.getAdapter().getView(position, null, list).performClick();
        // Runs the work the click posted, such as starting the next screen, before the caller
        // follows it.
        AppDriver.idle();
    }

    private JSONObject task(long id) {
        // Tests put fields on the returned record to change later answers, as the refused count
        // does with inventorySpeed.
        return driver.record("assetInventoryTasks", "inventoryId", id);
    }

    private JSONObject car(long id) {
        // Looked up by inventoryDetailId; tests read status, result, type, remark and photos from
        // it after a submit.
        return driver.record("assetInventoryCars", "inventoryDetailId", id);
    }

    /** The car list of the home's unfinished task at that row. */
    private InventoryCarListActivity carList(int row) {
        InventoryManageActivity home = home();
        // Row of the unfinished tab (tab 0); the started car list is then followed.
        tapRow(tab(home, 0), row);
        InventoryCarListActivity list = driver.follow(InventoryCarListActivity.class);
        // The to-count tab must hold rows before callers tap them or read its counts.
        AppDriver.waitFor(() -> tab(list, 0).getCount() > 0);
        return list;
    }

    @Test
    public void homeListsTheStoresTasks() throws Exception {
        InventoryManageActivity home = home();
        // Both tabs must have loaded their two tasks before the texts are read.
        AppDriver.waitFor(() -> tab(home, 0).getCount() == 2 && tab(home, 1).getCount() == 2);
        // Rows joined with line breaks, so each expected block below is a row's texts in order.
        String unfinished = AppDriver.texts(tab(home, 0));
        assertTrue(unfinished, unfinished.contains("城东店6月在库车辆盘点\n进行中\n车辆数量：\n4\n盘点时间：\n2025-06-01 至 2025-06-30"));
        assertTrue(unfinished, unfinished.contains("城东店二手车库区抽盘\n筹备中"));
        assertTrue(AppDriver.texts(tab(home, 1)).contains("城东店5月在库车辆盘点\n已完成"));
        // The indicator titles carry the tab counts, matching the two rows in each tab.
        assertEquals("未完成(2)", indicator(home, R.id.left_indicator));
        assertEquals("已完成(2)", indicator(home, R.id.right_indicator));
    }

    /** The photo tiles of the detail's group at that position (0 = first group). */
    private static GridView photos(VehicleInventoryDetailActivity detail, int group) {
        // The groups list of the detail; its adapter builds one row per photo group after a first
        // row.
        ListView groups = (ListView) detail.findViewById(R.id.listview);
        // Group 0 is at adapter position 1 because position 0 is not a photo group.
        return (GridView) groups.getAdapter().getView(group + 1, null, groups).findViewById(R.id.lv_item_gv_imgs);
    }

    /** Taps the tile, as a user taps a photo or the add tile. */
    private static void tapTile(GridView tiles, int position) {
        // The click listener sits on the tile's imageview, not on the tile itself.
        tiles.getAdapter().getView(position, null, tiles).findViewById(R.id.imageview).performClick();
        AppDriver.idle();
    }

    /**
     * Takes a photo for the group: taps its add tile, which opens the media module's picker, and
     * answers as the picker does; waits until the photo is uploaded and shown.
     */
    private static void takePhoto(VehicleInventoryDetailActivity detail, int group) throws Exception {
        GridView tiles = photos(detail, group);
        // The count includes the add tile, which is last: one photo plus the add tile gives 2, and
        // the add tile is then position 1.
        final int before = tiles.getAdapter().getCount();
        tapTile(tiles, before - 1);
        answerPhotoPicker(detail);
        // The grid is fetched again on each check, because the detail rebuilds its rows once the
        // upload is shown.
        AppDriver.waitFor(() -> photos(detail, group).getAdapter().getCount() > before);
        // Gives work still posted after the upload time to run before the caller checks the toast
        // or submits.
        AppDriver.idleFor(300);
    }

    @Test
    public void countsACarInStockWithAPhoto() throws Exception {
        InventoryCarListActivity list = carList(0);
        // Before counting, the task shows one car as fitting and two to count.
        assertEquals("1", text(list, R.id.fit_count));
        assertEquals("待盘点(2)", indicator(list, R.id.left_indicator));
        tapRow(tab(list, 0), 0);
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        assertEquals("在库-照片盘到", text(detail, R.id.inventory_type));

        takePhoto(detail, 0);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.submit_btn).performClick();
        AppDriver.waitFor(detail::isFinishing);
        JSONObject car = car(50101);
        // After the submit the car's record holds inventoryStatus 2 and inventoryResult 1.
        assertEquals(2, car.getIntValue("inventoryStatus"));
        assertEquals(1, car.getIntValue("inventoryResult"));
        String url = car.getJSONArray("imgList").getJSONObject(0).getJSONArray("imgs").getString(0);
        // The photo's URL must point at the driver's server files path, proving it was uploaded
        // before the submit.
        assertTrue(url, url.startsWith(driver.server.host() + "/files/inventory/"));

        returnResult(list, detail);
        // The counted car leaves the to-count tab, taking it from 2 rows to 1.
        AppDriver.waitFor(() -> tab(list, 0).getCount() == 1);
        assertEquals("2", text(list, R.id.fit_count));
        // The counted tab grows from 2 to 3, and the fit count grows from 1 to 2.
        assertEquals("已盘点(3)", indicator(list, R.id.right_indicator));
    }

    @Test
    public void aRecreatedCarListKeepsItsHeaderAndTabs() throws Exception {
        tapRow(tab(home(), 0), 0);
        // The car list is started through its own controller, not followed, so the test can call
        // recreate on it.
        ActivityController<InventoryCarListActivity> controller =
                driver.start(InventoryCarListActivity.class, nextStarted(InventoryCarListActivity.class));
        AppDriver.waitFor(() -> tab(controller.get(), 0).getCount() > 0);
        // The recreated instance is a new activity and must load its tabs again before it is
        // checked.
        controller.recreate(); // as on rotation
        InventoryCarListActivity list = controller.get();
        AppDriver.waitFor(() -> tab(list, 0).getCount() > 0);
        // The header count and the tab title must survive the recreation.
        assertEquals("1", text(list, R.id.fit_count));
        assertEquals("待盘点(2)", indicator(list, R.id.left_indicator));
    }

    private static String indicator(Activity a, int id) {
        // Each indicator is a layout whose R.id.title child holds the tab's text.
        return ((TextView) a.findViewById(id).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void countsACarAsLostWithARequiredRemark() throws Exception {
        InventoryCarListActivity list = carList(0);
        // The second row of the to-count tab, car 50102.
        tapRow(tab(list, 0), 1);
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        detail.findViewById(R.id.type_layout).performClick();
        VehicleInventoryKindsActivity kinds = driver.follow(VehicleInventoryKindsActivity.class);
        ListView rows = (ListView) kinds.findViewById(R.id.listview);
        // The kinds list loads asynchronously; four kinds are offered.
        AppDriver.waitFor(() -> rows.getCount() == 4);
        String names = AppDriver.texts(rows);
        assertTrue(names, names.startsWith("在库-照片盘到\n提前放车\n车辆调拨\n车辆丢失"));
        // Position 3 is 车辆丢失, the fourth name checked above; performItemClick runs the list's item
        // listener.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        returnResult(detail, kinds);
        assertEquals("车辆丢失", text(detail, R.id.inventory_type));
        // Choosing the lost kind shows the remark as required.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.is_mark).getVisibility());

        detail.findViewById(R.id.submit_btn).performClick();
        // The submit is refused while the remark is empty.
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.mark_et)).setText("车辆未在库，已报警");
        // The counter reads remark length over 100; the remark has 9 characters.
        assertEquals("9/100", text(detail, R.id.tv_input_num));
        detail.findViewById(R.id.submit_btn).performClick();
        AppDriver.waitFor(detail::isFinishing);
        JSONObject car = car(50102);
        // The lost kind is stored as inventoryType 7 with inventoryResult 2, and the remark is
        // stored as typed.
        assertEquals(7, car.getIntValue("inventoryType"));
        assertEquals(2, car.getIntValue("inventoryResult"));
        assertEquals("车辆未在库，已报警", car.getString("remark"));
        returnResult(list, detail);
        // The error count in the list header becomes 2 once the result is handled.
        AppDriver.waitFor(() -> "2".equals(text(list, R.id.error_count)));
    }

    @Test
    public void finishesATaskOnceEveryCarIsCounted() throws Exception {
        // Car 50101 is marked counted before the home opens, so the counted tab starts with 3
        // rows.
        car(50101).put("inventoryStatus", 2);
        car(50101).put("inventoryResult", 1);
        InventoryManageActivity home = home();
        tapRow(tab(home, 0), 0);
        InventoryCarListActivity list = driver.follow(InventoryCarListActivity.class);
        AppDriver.waitFor(() -> tab(list, 1).getCount() == 3);
        View finish = list.findViewById(R.id.right_layout);
        // The finish control stays invisible while a car is still to count.
        assertEquals(View.INVISIBLE, finish.getVisibility());

        car(50102).put("inventoryStatus", 2);
        car(50102).put("inventoryResult", 1);
        // Dragging from y 100 down to y 600 is a pull-down refresh that reloads the tabs with car
        // 50102 now counted.
        pull((PullToRefreshView) tab(list, 0).getParent(), 100, 600); // pulled down to refresh
        AppDriver.waitFor(() -> tab(list, 1).getCount() == 4);
        // With every car counted, the finish control becomes visible.
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        confirmDialog();
        AppDriver.waitFor(list::isFinishing);
        // The finished task is stored with inventorySpeed 3.
        assertEquals(3, task(501).getIntValue("inventorySpeed"));

        returnResult(home, list);
        // The task moves from unfinished (2 to 1) to finished (2 to 3).
        AppDriver.waitFor(() -> tab(home, 0).getCount() == 1 && tab(home, 1).getCount() == 3);
        assertEquals("未完成(1)", indicator(home, R.id.left_indicator));
        assertTrue(AppDriver.texts(tab(home, 1)).contains("城东店6月在库车辆盘点\n待执行"));
    }

    @Test
    public void searchesTheTasksCarsByFrameNumber() throws Exception {
        InventoryCarListActivity list = carList(0);
        list.findViewById(R.id.search_layout).performClick();
        InventoryCarSearchActivity search = driver.follow(InventoryCarSearchActivity.class);
        // Only the tail of a frame number is typed, and the search still matches that car.
        search.getSearchEditText().setText("5562");
        // The title bar's right layout starts the search.
        search.getTitleBar().getRightLayout().performClick();
        ListView rows = (ListView) search.findViewById(R.id.car_Inventory_list);
        AppDriver.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        String found = AppDriver.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(found, found.startsWith("LSVAU2180N2185562\n待盘点\n帕萨特"));
    }

    @Test
    public void showsACountedCarOfAFinishedTaskReadOnly() throws Exception {
        InventoryManageActivity home = home();
        // The right indicator switches the pager to the finished tab, tab 1.
        home.findViewById(R.id.right_indicator).performClick();
        tapRow(tab(home, 1), 0);
        InventoryCarListActivity list = driver.follow(InventoryCarListActivity.class);
        // The counted tab of the finished task.
        tapRow(tab(list, 1), 0);
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        // The groups list becomes visible only once the car has loaded.
        AppDriver.waitFor(() -> detail.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        assertEquals("在库-照片盘到", text(detail, R.id.inventory_type));
        assertEquals(View.GONE, detail.findViewById(R.id.submit_btn_layout).getVisibility());
        // One tile means the existing photo with no add tile, and the kind control is disabled:
        // the car is read-only.
        assertEquals(1, photos(detail, 0).getAdapter().getCount());
        assertFalse(detail.findViewById(R.id.type_layout).isEnabled());
    }

    @Test
    public void logsOutFromTheSettings() throws Exception {
        InventoryManageActivity home = home();
        // The title bar's right view opens the settings dialog, the latest dialog shown.
        home.getTitleBar().getRightView().performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("王芳", ((TextView) settings.findViewById(R.id.textView_name)).getText().toString());
        settings.findViewById(R.id.log_out_but).performClick();
        confirmDialog();
        // Logging out must remove every session on the server before the next screen is checked.
        AppDriver.waitFor(() -> driver.server.sessions.isEmpty());
        AppDriver.waitForStarted();
        // The next started activity is taken as LoginActivity.
        nextStarted(LoginActivity.class);
    }

    @Test
    public void redoesARejectedCarWithANewPhoto() throws Exception {
        InventoryManageActivity home = home();
        // The second finished task holds the rejected car.
        tapRow(tab(home, 1), 1);
        InventoryCarListActivity list = driver.follow(InventoryCarListActivity.class);
        tapRow(tab(list, 0), 0);
        // The rejection reason is already shown in the list row, before the detail opens.
        assertTrue(AppDriver.texts(tab(list, 0)).contains("车架号照片不清晰，请重新拍摄"));
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        AppDriver.waitFor(() -> detail.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        assertEquals("车架号照片不清晰，请重新拍摄", text(detail, R.id.rejected_reason));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.submit_btn_layout).getVisibility());
        // A rejected car can be edited again, so it has an add tile next to its photo.
        assertEquals(2, photos(detail, 0).getAdapter().getCount()); // the photo and the add tile

        // The old photo is deleted in the preview; without a photo the count is refused.
        tapTile(photos(detail, 0), 0);
        VehiclePrePhotoActivity preview = driver.follow(VehiclePrePhotoActivity.class);
        ViewGroup bar = (ViewGroup) preview.findViewById(R.id.title_bar);
        // Title bar child 1 shows position over total; child 2 deletes the shown photo.
        assertEquals("1/1", ((TextView) bar.getChildAt(1)).getText().toString());
        bar.getChildAt(2).performClick();
        confirmDialog();
        returnResult(detail, preview);
        // Only the add tile remains after the deletion.
        assertEquals(1, photos(detail, 0).getAdapter().getCount());
        detail.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传车辆照片", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the record at inventoryStatus 3.
        assertEquals(3, car(50401).getIntValue("inventoryStatus"));

        takePhoto(detail, 0);
        detail.findViewById(R.id.submit_btn).performClick();
        AppDriver.waitFor(detail::isFinishing);
        JSONObject car = car(50401);
        assertEquals(2, car.getIntValue("inventoryStatus"));
        // The accepted redo clears rejectType and keeps exactly one image: the new one, not the
        // deleted one.
        assertEquals(0, car.getIntValue("rejectType"));
        assertEquals(1, car.getJSONArray("imgList").getJSONObject(0).getJSONArray("imgs").size());
        returnResult(list, detail);
        // The last car to count moves over, leaving the to-count tab empty and the counted tab
        // with 2 rows.
        AppDriver.waitFor(() -> tab(list, 1).getCount() == 2 && tab(list, 0).getCount() == 0);
        assertEquals("待盘点(0)", indicator(list, R.id.left_indicator));
    }

    @Test
    public void pagesThroughManyTasks() throws Exception {
        // Adds 13 copies of task 501 with inventoryId 700 to 712, taking the unfinished tasks from
        // 2 to 15.
        for (int i = 0; i < 13; i++) {
            JSONObject task = (JSONObject) task(501).clone();
            task.put("inventoryId", 700 + i);
            task.put("inventoryTitle", "城东店库区" + (i + 1) + "盘点");
            driver.server.data.getJSONArray("assetInventoryTasks").add(task);
        }
        InventoryManageActivity home = home();
        ListView unfinished = tab(home, 0);
        // The first page holds 10 of the 15.
        AppDriver.waitFor(() -> unfinished.getCount() == 10);
        assertEquals("未完成(15)", indicator(home, R.id.left_indicator));
        assertEquals("已完成(2)", indicator(home, R.id.right_indicator));
        // Scrolls to row 9, the last of the first page, so the upward pull asks for more.
        unfinished.setSelection(9); // scrolled to the end
        AppDriver.idle();
        // Dragging from y 600 up to y 100 is a pull-up that loads the next page.
        pull((PullToRefreshView) unfinished.getParent(), 600, 100);
        AppDriver.waitFor(() -> unfinished.getCount() > 10);
        // Rows 0 to 14 are the 15 tasks and row 15 is the footer.
        assertEquals(16, unfinished.getCount()); // 15 tasks and the "no more" footer
        // After the two seeded tasks, the copies follow in the order added, so copy 13 sits at
        // position 14.
        assertTrue(AppDriver.texts(unfinished.getAdapter().getView(14, null, unfinished)).startsWith("城东店库区13盘点"));
    }

    @Test
    public void aRefusedCountCanBeSentAgain() throws Exception {
        InventoryCarListActivity list = carList(0);
        tapRow(tab(list, 0), 0);
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        takePhoto(detail, 0);
        // With the task's inventorySpeed at 4, the server refuses the submit.
        task(501).put("inventorySpeed", 4);
        detail.findViewById(R.id.submit_btn).performClick();
        AppDriver.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // The refused submit leaves the car at status 1 and the detail open.
        assertEquals(1, car(50101).getIntValue("inventoryStatus"));

        // Setting inventorySpeed back to 2 lets the same detail send the count again.
        task(501).put("inventorySpeed", 2);
        detail.findViewById(R.id.submit_btn).performClick();
        AppDriver.waitFor(detail::isFinishing);
        assertEquals(2, car(50101).getIntValue("inventoryStatus"));
    }

    @Test
    public void aCarGoneFromTheServerShowsReloadUntilItIsBack() throws Exception {
        InventoryCarListActivity list = carList(0);
        // The counted tab must have its two rows before the record is removed.
        AppDriver.waitFor(() -> tab(list, 1).getCount() == 2);
        JSONObject car = car(50103);
        // Removing car 50103 makes the detail's load fail.
        driver.server.data.getJSONArray("assetInventoryCars").remove(car);
        tapRow(tab(list, 1), 0);
        VehicleInventoryDetailActivity detail = driver.follow(VehicleInventoryDetailActivity.class);
        View reload = detail.findViewById(R.id.no_data);
        AppDriver.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        // The failure shows a tap-to-reload message and hides the groups list.
        assertEquals("加载失败，点击重新加载", text(detail, R.id.no_data_msg));
        assertEquals(View.GONE, detail.findViewById(R.id.listview).getVisibility());

        // With the record back, tapping the reload view fetches again and replaces the message
        // with the groups.
        driver.server.data.getJSONArray("assetInventoryCars").add(car);
        reload.performClick();
        AppDriver.waitFor(() -> detail.findViewById(R.id.listview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals("在库-照片盘到", text(detail, R.id.inventory_type));
    }
}

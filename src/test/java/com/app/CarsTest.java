/*
 * Robolectric tests that log in as the sales consultant, open the home's car information tab, and
 * walk the car screens. Each step clicks views and follows the intents the app starts, then checks
 * the shown texts and extras against the stub server's JSON data. Some tests keep an
 * ActivityController (openKept, homeController), so a later intent can reach the running activity
 * through newIntent instead of a fresh instance. Several tests edit driver.server.data before or
 * during a flow to shape the server's answers.
 */
package com.app;

import static com.app.AppDriver.nextStarted;
import static com.app.AppDriver.peekStarted;
import static com.app.AppDriver.screenTexts;
import static com.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.activity.car.CarDetailActivity;
import com.app.activity.car.CarTypeDetailActivity;
import com.app.activity.car.SelectBrandActivity;
import com.app.activity.car.SelectFullBrandActivity;
import com.app.activity.car.SelectVehicleModeActivity;
import com.app.activity.car.SelectVehicleSeriesActivity;
import com.app.activity.car.VehicleListActivity;
import com.app.activity.customer.CustomerSelectActivity;
import com.app.activity.index.ActivityIndex;
import com.app.activity.order.ScheduleOrderActivity;
import com.app.activity.search.VehicleSearchActivity;
import com.app.activity.webView.WebViewActivity;
import com.app.bean.BrandBean;
import com.app.bean.VehicleListItem;
import com.app.share.ActivityShared;
import com.app.view.PopupBase;
import com.app.view.PullToRefreshView;
import com.app.widget.stickylistheaders.StickyListHeadersListView;
import com.ucs.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The car catalogue (new cars: brand, series, model, model detail) and the stock vehicles (the
 * list with its sort, filter, search and paging, the hot models, the car detail), reached from the
 * car information tab of the sales consultant's home.
 */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    /**
     * Set by carInfo. Only the car detail test uses it, to hand the running home the intent its
     * home icon starts.
     */
    private ActivityController<ActivityIndex> homeController;

    /** The car information tab of the home, loaded. */
    private ActivityIndex carInfo() {
        // Returns the home's controller rather than the activity, so the home can later take a new
        // intent.
        homeController = SalesHomeTest.logIn(driver);
        ActivityIndex home = homeController.get();
        home.findViewById(R.id.index_tab_car_info).performClick();
        AppDriver.idle();
        // Waits until the on-sale count is no longer "0", taken as the tab's data having arrived.
        // A store with no cars on sale would make this time out after 15 seconds.
        AppDriver.waitFor(() -> !text(home, R.id.onSaleVehicleNum).equals("0"));
        return home;
    }

    /**
     * Takes the last started intent, which must target type, and opens it while keeping the
     * controller. Unlike follow, the intent is not copied through a Parcel, and the controller is
     * returned for newIntent calls.
     */
    private <T extends android.app.Activity> ActivityController<T> openKept(Class<T> type) {
        return driver.start(type, nextStarted(type));
    }

    /**
     * The sticky list wraps a ListView as its first child. Rows built through the adapter are
     * given that list as their parent.
     */
    private static ListView list(View sticky) {
        return (ListView) ((StickyListHeadersListView) sticky).getChildAt(0);
    }

    /**
     * Collects the frame numbers of the VehicleListItem entries only and skips any other adapter
     * item. It reads the adapter afresh on every call, so inside waitFor it sees reloads.
     */
    private static List<String> rows(VehicleListActivity list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = ((ListView) list.findViewById(R.id.car_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof VehicleListItem) {
                names.add(((VehicleListItem) adapter.getItem(i)).getFrameNo());
            }
        }
        return names;
    }

    /** The 准新车 of the home's store: the list that the count opens. */
    private VehicleListActivity preOwnedList(ActivityIndex home) {
        // The isReady count opens the list of that store's cars.
        home.findViewById(R.id.isReady).performClick();
        VehicleListActivity list = driver.follow(VehicleListActivity.class);
        // At least one row means the first answer has arrived.
        AppDriver.waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    @Test
    public void newCarCatalogueLeadsFromBrandToModelDetail() {
        ActivityIndex home = carInfo();
        home.findViewById(R.id.already_sailing).performClick();
        SelectBrandActivity brands = driver.follow(SelectBrandActivity.class);
        StickyListHeadersListView brandList = (StickyListHeadersListView) brands.findViewById(R.id.sticky_list);
        AppDriver.waitFor(() -> brandList.getAdapter() != null);
        // five brands and the row of hot brands (those with new cars in stock)
        assertEquals(6, brandList.getAdapter().getCount());
        // Keeps the last index whose brand name matches. With no match vw stays -1.
        int vw = -1;
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            vw = "大众".equals(((BrandBean) brandList.getAdapter().getItem(i)).brandName) ? i : vw;
        }
        // The row is built through the adapter and clicked directly, without being attached to the
        // list on screen.
        brandList.getAdapter().getView(vw, null, list(brandList)).performClick();

        SelectVehicleSeriesActivity series = driver.follow(SelectVehicleSeriesActivity.class);
        ListView seriesList = list(series.findViewById(R.id.sticky_list));
        AppDriver.waitFor(() -> seriesList.getAdapter() != null);
        String seriesTexts = screenTexts(series);
        // Passes the screen texts as the message, so a failure shows what the series screen held.
        assertTrue(seriesTexts, seriesTexts.contains("朗逸") && seriesTexts.contains("帕萨特") && !seriesTexts.contains("卡罗拉"));
        // A null view with position 0 goes straight to the list's item-click listener.
        seriesList.performItemClick(null, 0, 0);

        SelectVehicleModeActivity models = driver.follow(SelectVehicleModeActivity.class);
        ListView modelList = list(models.findViewById(R.id.sticky_list));
        AppDriver.waitFor(() -> modelList.getAdapter() != null);
        assertEquals(3, modelList.getAdapter().getCount());
        // newest year first: the 2024 model has no price yet and cannot be chosen
        modelList.performItemClick(null, 0, 0);
        // Choosing the model without a price shows the no-price toast, and the assertion on the
        // next line checks that no activity was started.
        assertEquals(models.getString(R.string.vehiclemodel_noprice), ShadowToast.getTextOfLatestToast());
        assertNull(peekStarted());
        // Position 1 and id 1 pick the second model, which has a price.
        modelList.performItemClick(null, 1, 1);

        Intent chosen = nextStarted(CarTypeDetailActivity.class);
        // 0 is the default, so a missing extra fails this check.
        assertEquals(4011, chosen.getIntExtra("modelId", 0));
        CarTypeDetailActivity detail = driver.open(CarTypeDetailActivity.class, chosen);
        AppDriver.waitFor(() -> text(detail, R.id.car_type_name).equals("大众 朗逸"));
        assertEquals("1.5L 自动满逸版", text(detail, R.id.car_type_info));
        assertEquals("11.99", text(detail, R.id.price));
        detail.findViewById(R.id.ll_configuration_parameter).performClick();
        assertTrue(nextStarted(WebViewActivity.class).getStringExtra("url").endsWith("modelId=4011"));
        detail.findViewById(R.id.goto_order).performClick();
        Intent order = nextStarted(CustomerSelectActivity.class);
        // The order goes through customer selection, which carries the order screen's class as the
        // target to open next.
        assertEquals(ScheduleOrderActivity.class, order.getSerializableExtra("targetActivityClass"));
    }

    @Test
    public void preOwnedListSortsAndFilters() {
        ActivityIndex home = carInfo();
        home.findViewById(R.id.isReady).performClick();
        ActivityController<VehicleListActivity> c = openKept(VehicleListActivity.class);
        VehicleListActivity list = c.get();
        AppDriver.waitFor(() -> !rows(list).isEmpty());
        JSONObject data = driver.server.data;
        // Counts the vehicles with deptId 10, productLine 1 and stockStatus 1; the ternary adds 1
        // or 0 per record. The list and the home's count must both equal this number.
        int preOwned = 0;
        for (Object o : data.getJSONArray("vehicles")) {
            JSONObject v = (JSONObject) o;
            preOwned += v.getIntValue("deptId") == 10 && v.getIntValue("productLine") == 1 && v.getIntValue("stockStatus") == 1 ? 1 : 0;
        }
        assertEquals(preOwned, rows(list).size());
        assertEquals(text(home, R.id.soldingVehicleNum), String.valueOf(preOwned));

        // 价格从低到高
        list.findViewById(R.id.sortBt).performClick();
        // PopupBase.sharedPopup is static and holds the popup the sort button just showed.
        PopupBase.sharedPopup.getContentView().findViewById(R.id.sort_up).performClick();
        // Waits for the three rows of the stub data. Each frame number is then mapped back to its
        // sellPrice, so the order checked is the order shown.
        AppDriver.waitFor(() -> rows(list).size() == 3);
        List<Double> prices = new ArrayList<Double>();
        for (String frameNo : rows(list)) {
            for (Object o : data.getJSONArray("vehicles")) {
                if (((JSONObject) o).getString("frameNo").equals(frameNo)) {
                    prices.add(((JSONObject) o).getDouble("sellPrice"));
                }
            }
        }
        assertTrue(prices.toString(), prices.get(0) <= prices.get(1) && prices.get(1) <= prices.get(2));

        // a price range of 8 to 10 (万): one of the three; a half-filled range is refused
        list.findViewById(R.id.screenBt).performClick();
        View filter = PopupBase.sharedPopup.getContentView();
        ((EditText) filter.findViewById(R.id.price_start)).setText("8");
        // Only the start price is set here, so the filter is refused with the set-price toast.
        filter.findViewById(R.id.ok_btn).performClick();
        assertEquals(list.getString(R.string.carfilterview_setprice), ShadowToast.getTextOfLatestToast());
        ((EditText) filter.findViewById(R.id.price_end)).setText("10");
        filter.findViewById(R.id.ok_btn).performClick();
        // With both ends set, 8 to 10 leaves one of the three cars.
        AppDriver.waitFor(() -> rows(list).size() == 1);
        assertEquals("LSGKB54H3NV000008", rows(list).get(0));

        // a brand, picked from all brands
        list.findViewById(R.id.screenBt).performClick();
        View brandFilter = PopupBase.sharedPopup.getContentView();
        brandFilter.findViewById(R.id.brand_text).performClick();
        SelectFullBrandActivity brands = driver.follow(SelectFullBrandActivity.class);
        StickyListHeadersListView brandList = (StickyListHeadersListView) brands.findViewById(R.id.sticky_list);
        AppDriver.waitFor(() -> brandList.getAdapter() != null);
        int toyota = -1;
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            toyota = "丰田".equals(((BrandBean) brandList.getAdapter().getItem(i)).brandName) ? i : toyota;
        }
        // Picking a brand starts VehicleListActivity again. Delivering that intent to the kept
        // controller models the list being brought back to the front; the still-open filter's ok
        // button then applies the brand.
        brandList.getAdapter().getView(toyota, null, list(brandList)).performClick();
        c.newIntent(nextStarted(VehicleListActivity.class));
        brandFilter.findViewById(R.id.ok_btn).performClick();
        AppDriver.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).equals("LFMKV30F5N0000007"));
    }

    @Test
    public void searchFindsACarByTheEndOfItsVin() {
        ActivityIndex home = carInfo();
        home.findViewById(R.id.isReady).performClick();
        ActivityController<VehicleListActivity> c = openKept(VehicleListActivity.class);
        VehicleListActivity list = c.get();
        AppDriver.waitFor(() -> rows(list).size() == 3);
        list.findViewById(R.id.search_layout).performClick();
        VehicleSearchActivity search = driver.follow(VehicleSearchActivity.class);
        // The title bar's right part is the search button. With empty text it only shows the
        // empty-search toast.
        search.getTitleBar().getRightLayout().performClick();
        assertEquals(search.getString(R.string.vehiclesearch_empty), ShadowToast.getTextOfLatestToast());
        // "0007" matches the end of one frame number.
        search.getSearchEditText().setText("0007");
        search.getTitleBar().getRightLayout().performClick();
        Intent found = nextStarted(VehicleListActivity.class);
        assertEquals("0007", found.getStringExtra("keyWord"));
        // the list below takes the search (it is brought back to the front)
        c.newIntent(found);
        AppDriver.waitFor(() -> rows(list).size() == 1);
        assertEquals("LFMKV30F5N0000007", rows(list).get(0));
    }

    @Test
    public void preOwnedListLoadsTheNextPageOnPullUp() throws Exception {
        // Clones record 9006 seven times with ids 9100 to 9106 and frame numbers ending in 10 to
        // 16. Three original cars plus seven copies make 10; the first page shows 8 and the
        // pull-up loads the other 2.
        JSONArray vehicles = driver.server.data.getJSONArray("vehicles");
        for (int i = 0; i < 7; i++) {
            JSONObject copy = (JSONObject) driver.record("vehicles", "9006").clone();
            copy.put("id", 9100 + i);
            copy.put("frameNo", "LSVNB4187M20001" + (10 + i));
            vehicles.add(copy);
        }
        VehicleListActivity list = preOwnedList(carInfo());
        assertEquals(8, rows(list).size());
        // scrolled to the end of the list, the user pulls it up
        ListView cars = (ListView) list.findViewById(R.id.car_list);
        // Selecting the last row puts the list at its end, where an upward drag asks for the next
        // page.
        cars.setSelection(cars.getCount() - 1);
        AppDriver.idle();
        PullToRefreshView refresh = (PullToRefreshView) list.findViewById(R.id.car_list_pulltoRefresh);
        // Dragging from y 1500 to y 100 moves upward.
        AppDriver.pull(refresh, 1500, 100);
        AppDriver.waitFor(() -> rows(list).size() == 10);
        // the last page: the list ends with "no more" and pulling up loads nothing more
        assertEquals(1, cars.getFooterViewsCount());
    }

    @Test
    public void hotModelOpensTheStoresCarsOfThatModel() {
        ActivityIndex home = carInfo();
        // Reads the hot model's label before the tap opens the list of that model's cars.
        String style = text(home, R.id.hot_left_car_style);
        home.findViewById(R.id.ll_hot_car1).performClick();
        Intent intent = nextStarted(VehicleListActivity.class);
        VehicleListActivity list = driver.open(VehicleListActivity.class, intent);
        AppDriver.waitFor(() -> !rows(list).isEmpty());
        assertEquals(1, rows(list).size());
        assertTrue(style, style.endsWith("2022款 1.5L 手动风尚版"));
    }

    @Test
    public void carDetailShowsItsInfoAndLeadsToOrderShareAndConfiguration() {
        VehicleListActivity list = preOwnedList(carInfo());
        ListView cars = (ListView) list.findViewById(R.id.car_list);
        // Finds the row by frame number and passes the same number as position and id.
        int row = rows(list).indexOf("LFMKV30F5N0000007");
        cars.performItemClick(null, row, row);
        CarDetailActivity detail = driver.follow(CarDetailActivity.class);
        // The detail (brand, price, instalment) and the basic info come in separate answers.
        AppDriver.waitFor(() -> text(detail, R.id.vehicleCarno).equals("沪B·7M513") && !text(detail, R.id.car_brand).isEmpty());
        assertEquals("丰田", text(detail, R.id.car_brand));
        assertEquals("14.80", text(detail, R.id.price));
        assertEquals("LFMKV30F5N0000007", text(detail, R.id.frame_no));
        // The mileage is the number followed by the unit string from resources.
        assertEquals("2.6" + detail.getString(R.string.scheduleorder_wangongli), text(detail, R.id.miles));
        assertTrue(text(detail, R.id.car_credit).contains("30%"));
        // The stock status arrives in a later answer, so the test waits again.
        AppDriver.waitFor(() -> text(detail, R.id.car_status).equals("在库"));
        assertEquals("已上牌", text(detail, R.id.procedure_setup));

        detail.findViewById(R.id.goto_share).performClick();
        Intent share = nextStarted(ActivityShared.class);
        assertTrue(share.getStringExtra("title").contains("14.80"));
        detail.findViewById(R.id.ll_configuration_parameter).performClick();
        assertEquals(detail.getString(R.string.pzcs), nextStarted(WebViewActivity.class).getStringExtra("title"));
        detail.findViewById(R.id.goto_order).performClick();
        assertEquals(ScheduleOrderActivity.class, nextStarted(CustomerSelectActivity.class).getSerializableExtra("targetActivityClass"));

        // the home icon goes back to the home's desk
        detail.getTitleBar().getRightLayout().performClick();
        // The home icon starts ActivityIndex. Handing that intent to the kept home must switch it
        // to the desk tab and show my_customer.
        homeController.newIntent(nextStarted(ActivityIndex.class));
        AppDriver.idle();
        assertTrue(((android.widget.RadioButton) homeController.get().findViewById(R.id.index_tab_desk)).isChecked());
        assertTrue(homeController.get().findViewById(R.id.my_customer).isShown());
    }

    @Test
    public void carGoneSinceTheListShowsTheServersMessage() throws Exception {
        VehicleListActivity list = preOwnedList(carInfo());
        // The vehicle is removed after the list has loaded. The row stays on screen, but the
        // detail request then finds no record.
        driver.server.data.getJSONArray("vehicles").remove(driver.record("vehicles", "9007"));
        ListView cars = (ListView) list.findViewById(R.id.car_list);
        int row = rows(list).indexOf("LFMKV30F5N0000007");
        cars.performItemClick(null, row, row);
        CarDetailActivity detail = driver.follow(CarDetailActivity.class);
        // The server's message is shown as a toast, and the detail fields stay empty.
        AppDriver.waitFor(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(detail, R.id.frame_no));
    }
}

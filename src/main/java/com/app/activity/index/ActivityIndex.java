package com.app.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.bean.UserBean;
import com.app.fragment.CarInfoTabFragment;
import com.app.fragment.MyDeskTabFragment;
import com.app.fragment.UtilsTabFragment;
import com.app.impl.BaseFragmentActivity;
import com.app.util.UpdateManager;
import com.ucs.R;

/**
 * Home of the sales consultant (role B001002): three tabs at the bottom, 车辆信息
 * (CarInfoTabFragment), 工作台 (MyDeskTabFragment) and 销售工具 (UtilsTabFragment). A tab's fragment
 * is added on its first selection and then only shown or hidden, so it keeps its state.
 * Extras: "userInfo" (the UserBean of the login, shown on the desk) and "type" (the tab to show,
 * TAB_CAR_INFO / TAB_DESK / TAB_TOOLS; the desk when absent). Other screens come back here with
 * FLAG_ACTIVITY_CLEAR_TOP, which delivers the intent to onNewIntent.
 */
public class ActivityIndex extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    public static final int TAB_CAR_INFO = 0;
    public static final int TAB_DESK = 1;
    public static final int TAB_TOOLS = 2;

    private static final String[] FRAGMENT_TAGS = {"index_car_info", "index_desk", "index_tools"};
    private static final int[] TAB_IDS = {R.id.index_tab_car_info, R.id.index_tab_desk, R.id.index_tab_tools};

    /**
     * Indexed by TAB_CAR_INFO, TAB_DESK and TAB_TOOLS, in the same order as FRAGMENT_TAGS and
     * TAB_IDS.
     */
    private final Fragment[] fragments = new Fragment[3];
    /** The title each tab's fragment set on the title bar; restored when the tab is shown again. */
    private final String[] tabTitles = {"", "", ""};
    /**
     * -1 until the first tab is shown. Until then setTitleText stores no title.
     */
    private int currentTab = -1;
    private RadioGroup tabGroup;
    private UserBean user;

    @Override
    public int getContentViewID() {
        return R.layout.activity_index;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        Object userInfo = getIntent().getSerializableExtra("userInfo");
        if (userInfo instanceof UserBean) {
            user = (UserBean) userInfo;
        }
        FragmentManager manager = getSupportFragmentManager();
        // After recreation, fragments added earlier are still in the manager under these tags.
        // Reusing them keeps a second copy from being added.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(FRAGMENT_TAGS[i]);
        }
        tabGroup = (RadioGroup) findViewById(R.id.index_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        selectTab(getIntent().getIntExtra("type", TAB_DESK));
        UpdateManager.getInstance(this).checkUpgrade();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see the new extras.
        setIntent(intent);
        if (intent.hasExtra("type")) {
            selectTab(intent.getIntExtra("type", TAB_DESK));
        }
    }

    /** Shows the tab at index (TAB_CAR_INFO, TAB_DESK or TAB_TOOLS). */
    public void selectTab(int index) {
        // An unknown index falls back to the desk.
        if (index < 0 || index >= TAB_IDS.length) {
            index = TAB_DESK;
        }
        RadioButton button = (RadioButton) findViewById(TAB_IDS[index]);
        // Checking an already checked button fires no change callback, so the tab is shown
        // directly.
        if (button.isChecked()) {
            showTab(index);
        } else {
            button.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    private void showTab(int index) {
        // Selecting the shown tab again does nothing.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.index_content, fragments[index], FRAGMENT_TAGS[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // This allows the switch after the state was saved, e.g. from onNewIntent, without an
        // exception.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((RadioButton) findViewById(TAB_IDS[i])).setTextColor(i == index
                    ? getResources().getColor(R.color.dark_blue) : 0xff666666);
        }
        // Shows the title the tab last set. It is empty until the tab's fragment sets one.
        super.setTitleText(tabTitles[index]);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_CAR_INFO:
                return new CarInfoTabFragment();
            case TAB_TOOLS:
                return new UtilsTabFragment();
            default:
                // Only the desk gets the user. It is null when "userInfo" was missing or not a
                // UserBean.
                MyDeskTabFragment desk = new MyDeskTabFragment();
                desk.setUser(user);
                return desk;
        }
    }

    /** Tabs set their title while they are shown; the title is kept for that tab. */
    @Override
    public void setTitleText(String title) {
        if (currentTab >= 0) {
            // null is kept as "", so restoring a tab always has a string.
            tabTitles[currentTab] = title == null ? "" : title;
        }
        super.setTitleText(title);
    }
}

/*
 * Hosts a two-page pager, brand selection and vehicle choice, switched by a left and right radio
 * pair in the title bar. The radio group and the pager drive each other: checking a button moves
 * the pager and recolours both buttons, and selecting a page checks the matching button, which
 * fires the radio listener again for the same page. The target activity class and the member
 * detail are read from the launch intent and copied into each page's arguments when the adapter
 * creates that page. A later intent that carries a keyword moves to the page named by its type
 * extra and asks the vehicle page to search.
 */
package com.app.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.bean.MemberDetailBean;
import com.app.fragment.PlaceOrderChooseCarFragment;
import com.app.fragment.SelectBrandFragment;
import com.app.impl.BaseFragmentActivity;
import com.ucs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 提前预付款生成订单流程的界面
 */
public class AdvanceOrderActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private ViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;

    /**
     * Read from the launch intent and put unchanged into every page's argument bundle.
     */
    Class targetClass;
    private MemberDetailBean memberDetail;

    /**
     * Page index taken from a new intent; it defaults to 1, the vehicle page, when the extra is
     * absent.
     */
    private Integer type;
    private String keyWord = "";

    protected String getTitleText() {
        return getString(R.string.advanceorder_title);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_vehicle_advance;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or empty keyword does nothing, since TextUtils.isEmpty accepts null; only a
        // non-empty keyword moves the pager and searches.
        if (intent != null) {
            keyWord = intent.getStringExtra("keyWord");
            type = intent.getIntExtra("type", 1);// 搜索类型
            if (!TextUtils.isEmpty(keyWord)) {
                // type is used directly as the page index, so only 0 and 1 select a page; the
                // search below always goes to the vehicle page whatever type is.
                viewPager.setCurrentItem(type);
                if (pagerAdapter != null) {
                    // The lookup is null until the pager has created or restored the vehicle page,
                    // in which case the search is skipped.
                    PlaceOrderChooseCarFragment fragment = (PlaceOrderChooseCarFragment) pagerAdapter.getPlaceOrderFragment();
                    if (fragment != null) {
                        fragment.searchVehicles(this, keyWord);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The pager must exist before setupTabs, because the radio listener and the initial check
        // both move it.
        super.onCreateContent(savedInstanceState);
        setTitleText(getTitleText());
        initViewPager();
        setupTabs();
        readIntentExtras();
    }

    private void readIntentExtras() {
        targetClass = (Class) getIntent().getSerializableExtra(
                "targetActivityClass");
        memberDetail = (MemberDetailBean) getIntent().getSerializableExtra(
                "memberDetailBean");
    }

    private void setupTabs() {
        getTitleBar().getRadioGroup()
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup,
                                    int id) {
                                // Both buttons are looked up on each change so that the checked
                                // one turns blue and the other white.
                                RadioButton leftButton = (RadioButton) radioGroup
                                        .findViewById(R.id.leftRadioButton);
                                RadioButton rightButton = (RadioButton) radioGroup
                                        .findViewById(R.id.rightRadioButton);
                                switch (id) {
                                case R.id.leftRadioButton:
                                    // Left maps to page 0 and right to page 1, matching the order
                                    // the adapter creates them in.
                                    viewPager.setCurrentItem(0);
                                    leftButton.setTextColor(getResources()
                                            .getColor(R.color.blue));
                                    rightButton.setTextColor(getResources()
                                            .getColor(R.color.white));
                                    break;
                                case R.id.rightRadioButton:
                                    viewPager.setCurrentItem(1);
                                    rightButton.setTextColor(getResources()
                                            .getColor(R.color.blue));
                                    leftButton.setTextColor(getResources()
                                            .getColor(R.color.white));
                                    break;
                                }
                            }
                        });

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int pos, float posOffset,
                            int posOffsetPx) {
                        return;
                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // This relies on the radio group's children being in page order; checking
                        // the button fires onCheckedChanged, which sets the same page again and
                        // recolours the buttons.
                        RadioButton button = (RadioButton) getTitleBar().getRadioGroup()
                                .getChildAt(pos);
                        button.setChecked(true);
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                        return;
                    }

                });

        // Checking left here runs the listener once at start-up, so page 0 is shown and the
        // colours are set before any user input.
        getTitleBar().getRadioGroup().check(R.id.leftRadioButton);
    }

    private void initViewPager() {
        initRadioTitle(true, null, null);
        viewPager = (ViewPager) findViewById(R.id.advance_viewpager);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new SectionsPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
    }

    FragmentManager fragmentManager;

    /**
     * A state pager adapter can drop pages and create them again, so getItem builds a new fragment
     * each time and replaces its map entry.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the last fragment created by getItem, which need not be the page on screen.
         */
        Fragment currentFragment = null;
        /**
         * Keyed by class name so the activity can reach the live vehicle page for a search.
         */
        Map<String, Fragment> fragmentsByName = new HashMap<String, Fragment>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 occur because getCount is 2; the switch has no default.
            switch (position) {
            case 0:
                currentFragment = new SelectBrandFragment();
                fragmentsByName.put("SelectBrandFragment", currentFragment);
                break;
            case 1:
                currentFragment = new PlaceOrderChooseCarFragment();
                fragmentsByName.put("PlaceOrderChooseCarFragment",
                        currentFragment);
                break;
            }
            // Both values are read when the page is created, so a page receives whatever
            // readIntentExtras has stored by then.
            Bundle bundle = new Bundle();
            bundle.putSerializable("targetActivityClass", targetClass);
            bundle.putSerializable("memberDetailBean", memberDetail);
            currentFragment.setArguments(bundle);
            return currentFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the pager already has a fragment for this position, such as one restored after
            // recreation, super returns it without calling getItem, so the map is pointed at that
            // instance here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PlaceOrderChooseCarFragment) {
                fragmentsByName.put("PlaceOrderChooseCarFragment", (Fragment) item);
            }
            return item;
        }

        public Fragment getPlaceOrderFragment() {
            return fragmentsByName.get("PlaceOrderChooseCarFragment");
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

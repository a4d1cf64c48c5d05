/*
 * Shows two task tabs, follow-up visits and car-viewing reservations, in a pager under a title bar
 * whose middle text opens a horizontal calendar strip. Tapping the middle text sends a task-count
 * request (tag 1031), and onSuccess turns the returned list into calendar entries and rebinds the
 * strip. Tapping a day stores selectedIndex, passes the day's text to the time and day listeners,
 * collapses the strip and rewrites the title. The fragments push their counts back through
 * onCheckStateChanged, which relabels the tabs. calendarExpanded and topLayout's visibility are
 * kept in step by toggleCalendar, onPause, the day click and onCheckStateChanged.
 */
package com.app.activity.mission;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.MissionCalendarAdapter;
import com.app.callback2.CheckStateListener;
import com.app.bean.MissionCalender;
import com.app.bean.MyTaskDtoBean;
import com.app.bean.request.MyTaskCountRequest;
import com.app.bean.resolver.MyTaskCountResolver;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.ToastUtil2;
import com.app.fragment.ReservationFragment;
import com.app.fragment.RevisitFragment;
import com.app.impl.BaseFragment;
import com.app.impl.BaseFragmentActivity;
import com.app.view.HorizontalListView;
import com.app.view.TabpageIndicator;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMissionActivity extends BaseFragmentActivity implements
        View.OnClickListener, CheckStateListener {
    private RelativeLayout titleBar;
    private ImageView leftImage;
    private TextView middleText;
    private ImageView rightImage;
    private LinearLayout tabTextLayout;// 切换标签的布局
    private ViewPager viewPager;
    private TabpageIndicator tabIndicator;
    private TextView tabOneText;
    private TextView tabTwoText;
    private FrameLayout topLayout;// 日历布局
    private HorizontalListView galleryList;// 日历控件
    /**
     * Replaced only by a response whose status is above 0, so a failed request rebuilds the
     * calendar from the previous list, or from null before any success.
     */
    private List<MyTaskDtoBean> taskList;// 日历数据源
    /**
     * Rebuilt from scratch by each showCalendar call; until the first response it is null, and
     * toggleCalendar hands it to the adapter as it is.
     */
    private List<MissionCalender> calendarItems;
    private MissionCalendarAdapter calendarAdapter;

    private MissionTimeListener timeListener;
    private MissionDayListener dayListener;
    /**
     * Position of the chosen day, starting at 0; it outlives rebuilds so the new adapter
     * highlights the same entry and the title keeps its label.
     */
    private int selectedIndex;
    /**
     * Flipped by toggleCalendar and forced to false wherever topLayout is hidden, so the next
     * title tap always expands.
     */
    private boolean calendarExpanded;// 日历控件是否处于展开状态
    /**
     * Sent as the request's time field for every count request.
     */
    public final String dayRange = "7";

    @Override
    public int getContentViewID() {
        return R.layout.activity_mission_page_layout;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews();
        bindListeners();
    }

    public void initViews() {
        topLayout = (FrameLayout) findViewById(R.id.top_rel);
        galleryList = (HorizontalListView) findViewById(R.id.galleryLinearLayout);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        leftImage = (ImageView) findViewById(R.id.title_bar_left_img);
        middleText = (TextView) findViewById(R.id.middle_layout);
        rightImage = (ImageView) findViewById(R.id.title_bar_right_img);
        tabTextLayout = (LinearLayout) findViewById(R.id.tab_text_layout);
        viewPager = (ViewPager) findViewById(R.id.mytask_view_pager);
        // Keeps both pages alive while the user switches tabs, so neither fragment is rebuilt on a
        // swipe.
        viewPager.setOffscreenPageLimit(2);
        tabIndicator = (TabpageIndicator) findViewById(R.id.mytask_tab_page_indicator);
        tabIndicator.setViewIds(new int[] { R.id.mytask_tab_line_layout,
                R.id.mytask_tab_one, R.id.mytask_tab_two });
        tabOneText = (TextView) tabIndicator.findViewById(R.id.mytask_tab_one);
        tabTwoText = (TextView) tabIndicator.findViewById(R.id.mytask_tab_two);
        List<BaseFragment> fragment = new ArrayList<BaseFragment>();
        // 待回访标签
        RevisitFragment backFragment = new RevisitFragment();
        // Each fragment reports its item count back through onCheckStateChanged, which puts it in
        // the tab label.
        backFragment.setListener(this);
        fragment.add(backFragment);
        // 预约看车标签
        ReservationFragment lookFragment = new ReservationFragment();
        lookFragment.setListener(this);
        fragment.add(lookFragment);
        // 绑定数据
        MissionPagerAdapter adapter = new MissionPagerAdapter(
                getSupportFragmentManager(), fragment);
        // The adapter must be set before the indicator is bound to the pager below.
        viewPager.setAdapter(adapter);
        // 绑定view和数据源
        tabIndicator.setViewPager(viewPager);
    }

    public void bindListeners() {
        middleText.setOnClickListener(this);
        leftImage.setOnClickListener(this);
    }

    // 填充日历控件
    public void showCalendar(List<MyTaskDtoBean> lists) {
        // Each list item becomes one calendar entry: item 0 is labelled today, 1 tomorrow, 2 the
        // day after, and later items get only the weekday name.
        this.calendarItems = new ArrayList<MissionCalender>();// 日历数据源
        // Declared outside the loop, so if one countTime fails to parse, that entry reuses the
        // previous item's date and labels, or empty strings for the first item.
        String d = "";
        String s = "";
        String today = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Both formats use the default locale, so the weekday name that EEEE produces follows the
        // device language.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd EEEE");
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                MyTaskDtoBean bean = lists.get(i);
                try {
                    Date date = format.parse(bean.countTime);
                    String result = format1.format(date);
                    // The "yyyy-MM-dd EEEE" output is split on the space: index 0 is the date part
                    // and index 1 the weekday name.
                    s = result.split(" ")[1];// 取得星期几
                    d = format1.format(date).split(" ")[0];// 取得日期
                    // The first item also writes the title directly; the selectedIndex block below
                    // overwrites it whenever that index is valid.
                    if (i == 0) {
                        today = getString(R.string.mymission_today) + "(" + s
                                + ")";
                        middleText.setText(getString(R.string.mymission_today)
                                + d + "(" + s + ")");
                    } else if (i == 1) {
                        today = getString(R.string.mymission_tomorrow) + "("
                                + s + ")";
                    } else if (i == 2) {
                        today = getString(R.string.mymission_thedayaftertomorrow) + "("
                                + s + ")";
                    } else {
                        today = s;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Arguments are the label, the follow-up count text, the reservation count text,
                // the position, and the date followed by the weekday in parentheses.
                MissionCalender calender = new MissionCalender(today,
                        getString(R.string.mymission_hf)
                                + bean.telephonInverviews,
                        getString(R.string.mymission_yy) + bean.lookCarNum, i, d + "(" + s + ")");
                calendarItems.add(calender);
            }
        }
        // The stored selectedIndex is passed so the rebuilt strip highlights the day chosen
        // earlier.
        calendarAdapter = new MissionCalendarAdapter(MyMissionActivity.this,
                calendarItems, selectedIndex);
        galleryList.bindAdapter(calendarAdapter);
        // 根据日历顶部的时间
        try {
            // If the new list is shorter than selectedIndex, or empty, get throws and the catch
            // leaves the title as the loop set it; for example an empty list with index 0 changes
            // nothing.
            MissionCalender mc = calendarItems.get(selectedIndex);
            if (selectedIndex >= 0) {
                // Positions 0 to 2 put their relative-day label before the entry's time text; any
                // other position shows the time text alone.
                if (selectedIndex == 1) {
                    middleText.setText(getString(R.string.mymission_tomorrow)
                            + mc.time);
                } else if (selectedIndex == 2) {
                    middleText
                            .setText(getString(R.string.mymission_thedayaftertomorrow)
                                    + mc.time);
                } else if (selectedIndex == 0) {
                    middleText.setText(getString(R.string.mymission_today)
                            + mc.time);
                } else {
                    middleText.setText(mc.time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 绑定点击事件
        galleryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The click listener is reset on every showCalendar call, so only the newest one is
            // active.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The entry comes from the adapter at the tapped position, so it matches the list
                // that is bound now.
                MissionCalender calender = (MissionCalender) parent
                        .getAdapter().getItem(position);
                calendarAdapter.setSelectedIndex(position);
                calendarAdapter.notifyDataSetChanged();
                // Saved so that later rebuilds in showCalendar and toggleCalendar keep this day
                // highlighted.
                selectedIndex = position;
                String time = calender.time;
                // 更新某一天的待回访任务和预约看车任务
                if (timeListener != null) {
                    // Only the text before the first "(" is passed, which drops the weekday suffix
                    // that showCalendar appends to each entry's date.
                    timeListener.onTimeSelected(time.split("\\(")[0]);
                }
                // 根据日期重新加载代办任务
                if (dayListener != null) {
                    dayListener.onDaySelected(time.split("\\(")[0]);
                }
                // 收起日历
                topLayout.setVisibility(View.GONE);
                // The strip is hidden on the line above, so the flag is cleared to let the next
                // title tap expand it again.
                MyMissionActivity.this.calendarExpanded = false;
                if (position == 1) {
                    middleText.setText(getString(R.string.mymission_tomorrow)
                            + calender.time);
                } else if (position == 2) {
                    middleText
                            .setText(getString(R.string.mymission_thedayaftertomorrow)
                                    + calender.time);
                } else if (position == 0) {
                    middleText.setText(getString(R.string.mymission_today)
                            + calender.time);
                } else {
                    middleText.setText(calender.time);
                }
            }
        });
    }

    // 日历控件点击后通知子布局重新加载某一天的待回访任务和预约看车任务
    public void setTimeListener(MissionTimeListener listener) {
        // Only one listener of each kind is held; a later call replaces the earlier one, and null
        // disables the callback.
        this.timeListener = listener;
    }

    // 根据日历控件点选的日期重新加载任务中心
    public void setDayListener(MissionDayListener listener) {
        this.dayListener = listener;
    }

    /**
     * The tag 1031 placed in the Pair is the value that onSuccess switches on when the response
     * comes back.
     */
    private void requestTaskCount() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Integer tag = 1031;
        MyTaskCountRequest request = new MyTaskCountRequest();
        request.time = dayRange;
        go(1031, new Pair(tag, request), true,
                R.string.loading, false, false);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag returns as an object and is parsed from its string form before the switch.
        int tag = Integer.parseInt(response.getTag().toString());
        switch (tag) {
        case 1031:
            MyTaskCountResolver resolver = (MyTaskCountResolver) response
                    .getData();
            // Any status above 0 counts as success; otherwise the server message is shown and the
            // calendar is rebuilt from the last good list.
            if (resolver.status > 0) {
                taskList = resolver.re;
            } else {
                ToastUtil2.show(MyMissionActivity.this, resolver.msg);
            }
            // 更新标题和日历布局数据
            showCalendar(taskList);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_left_img:
            finish();
            break;
        case R.id.middle_layout:
            // 日历获取日程安排数据
            requestTaskCount();
            // A request is sent on every tap, whether the strip is about to open or close; the
            // toggle rebinds at once with the current items, and the response later rebuilds the
            // strip through showCalendar.
            MobclickAgent.onEvent(MyMissionActivity.this, "TASK_TODAY_TIME");
            toggleCalendar();
            break;
        }
    }

    // 展开或收缩日历控件
    private void toggleCalendar() {
        // The adapter is rebuilt on each toggle with the current items and selectedIndex, so the
        // strip reflects the newest list and highlight.
        calendarExpanded = !calendarExpanded;
        if (calendarExpanded) {
            topLayout.setVisibility(View.VISIBLE);// 展开日历
        } else {
            topLayout.setVisibility(View.GONE);// 收起日历
        }
        calendarAdapter = new MissionCalendarAdapter(MyMissionActivity.this,
                calendarItems, selectedIndex);
        galleryList.bindAdapter(calendarAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before initViews has looked up the layout.
        if (topLayout != null) {
            // 页面失焦则收起日历
            topLayout.setVisibility(View.GONE);
            MyMissionActivity.this.calendarExpanded = false;
        }
    }

    // 重置tab栏上的数据
    @Override
    public void onCheckStateChanged(boolean flag, int count) {
        // Any count change from a tab collapses an open calendar first.
        if (topLayout != null) {
            // 收起日历
            topLayout.setVisibility(View.GONE);
            this.calendarExpanded = false;
        }
        // true updates the follow-up tab and false the reservation tab; for example count 3 gives
        // the label followed by "(3)".
        if (flag) {
            // 待回访数据更改
            tabOneText.setText(getString(R.string.mymission_hf) + "(" + count
                    + ")");
        } else {
            // 预约看车数据更改
            tabTwoText.setText(getString(R.string.mymission_yykc) + "(" + count
                    + ")");
        }
    }

    // mytask的ViewPager数据适配器
    class MissionPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both pages are created in initViews; the adapter only indexes this list and never
         * creates fragments itself.
         */
        public List<BaseFragment> fragments;

        public MissionPagerAdapter(FragmentManager fm,
                List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Both branches give fragments.size(), which is two pages here.
            return fragments.size() == 0 ? 0 : fragments.size();
        }

    }
}

/*
 * Shows two output-order lists in a swipeable pager. Page 0 asks for list type 0 and page 1 for
 * type 1, in the same order as the two titles, and the settings entry offers logout. The start
 * page comes from the "nowPage" argument, which is read in onCreate and applied only when the view
 * is built. Each child list registers itself through addRefreshListener in its own onCreate.
 * showPage moves the pager and tells every registered list to reload from page 1.
 */
package com.evvoto.outbound.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.DialogHelper;
import com.app.widget.SettingsDialog;
import com.ucs.R;
import com.evvoto.base.BaseFragment;
import com.evvoto.forpublic.custom.inoutput.adapter.InOutputPagerAdapter;
import com.evvoto.forpublic.custom.inoutput.listener.InOutputAction;
import com.evvoto.forpublic.logout.LogoutHelper;
import com.evvoto.main.view.MainTitleView;

import java.util.ArrayList;

/**
 * 出库
 * 
 *
 */
public class OutputFragment extends BaseFragment implements MainTitleView.OnSettingsClickListener {

    private ViewPager viewPager;
    /**
     * The pager's pages in index order; onDestroy clears this list and sets it to null, and
     * onCreateView builds it again.
     */
    private ArrayList<Fragment> pages;
    private MainTitleView titleView;

    /**
     * Pager index applied in onCreateView; changing it after the view exists has no effect until
     * the view is rebuilt.
     */
    private int initialPage = 0;
    /**
     * Child lists to reload when showPage is called; filled by the children themselves, not by
     * this class.
     */
    private ArrayList<InOutputAction> refreshListeners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "nowPage" keep the
            // first page.
            initialPage = getArguments().getInt("nowPage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View main = View.inflate(getActivity(), R.layout.fragment_output, null);
        viewPager = (ViewPager) main.findViewById(R.id.view_pager);
        pages = new ArrayList<>();
        pages.add(createListPage(0));
        pages.add(createListPage(1));
        // This list is created only when missing, before the adapter attaches the children, so
        // neither restored children registered earlier nor children registering later are lost.
        if (refreshListeners == null)
            refreshListeners = new ArrayList<>();
        viewPager.setAdapter(new InOutputPagerAdapter(getChildFragmentManager(), pages));
        // ViewPager clamps an index outside 0..1 to the nearest valid page.
        viewPager.setCurrentItem(initialPage);

        titleView = (MainTitleView) main.findViewById(R.id.input_title);
        titleView.setTitles(getString(R.string.ucarss_waiting_output),
                getString(R.string.ucarss_already_output));
        titleView.setViewPager(viewPager);
        titleView.setOnSettingsClickListener(this);
        return main;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 创建列表页面
     * 
     * @param type 列表类型
     */
    private Fragment createListPage(int type) {
        OutputListFragment listFragment = new OutputListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public void onSettingsClick() {
        // Any exception thrown while showing the dialog is caught and ignored, so the tap then
        // shows nothing.
        try {
            DialogHelper.showFullWidthDialog(getActivity(), new SettingsDialog.LogoutListener() {

                @Override
                public void onLogout() {
                    logout();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both lists are dropped here; refreshListeners is recreated by onCreateView or
        // addRefreshListener when next needed.
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (refreshListeners != null) {
            refreshListeners.clear();
            refreshListeners = null;
        }
    }

    /**
     * 退出当前账号
     */
    private void logout() {
        LogoutHelper.logout(getActivity());
    }

    /**
     * 增加刷新监听
     */
    public void addRefreshListener(InOutputAction listener) {
        // Created lazily so a child can register even before this fragment's view exists;
        // duplicates are not filtered, so a list added twice reloads twice.
        if (refreshListeners == null) {
            refreshListeners = new ArrayList<InOutputAction>();
        }
        refreshListeners.add(listener);
    }

    /**
     * 显示指定页面
     */
    public void showPage(int page) {
        // Every registered list reloads, not only the page shown; null entries are skipped.
        viewPager.setCurrentItem(page);
        // 通知各列表刷新
        for (InOutputAction listener : refreshListeners) {
            if (listener != null) {
                listener.execute();
            }
        }
    }

}

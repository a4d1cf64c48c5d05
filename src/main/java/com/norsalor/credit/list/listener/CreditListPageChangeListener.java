/*
 * Records an analytics event through MobclickAgent when the credit pager settles on position 0 or
 * 1, using a different event for each. Position 2 and all scroll callbacks record nothing, and the
 * stored context is only used to send the events.
 */
package com.norsalor.credit.list.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;

public class CreditListPageChangeListener implements ViewPager.OnPageChangeListener {
    private Context context;
    public CreditListPageChangeListener(Context context){
        this.context = context;
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Positions follow the tab order set in CreditTabFragment, so each event matches the tab
        // at that index.
        if (i == 1) {
            MobclickAgent.onEvent(context, "FX_CREDIT_LIST_TITLE_4_LOG");
        } else if (i == 0) {
            MobclickAgent.onEvent(context, "FX_CREDIT_LIST_TITLE_4_WAITING");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}

/*
 * Binds each pending follow-up record to one row of the follow-up item layout. getLayoutResId
 * names the row layout, and bindView fills in the company name, contact, phone number, creation
 * time, last follow-up time and follow-up count for a single item. Every text field is written on
 * each call, using an empty string when the value is missing.
 */
package com.norsalor.homepage.adapter;

import android.content.Context;

import com.app.util.StringUtil;
import com.norsalor.homepage.http.followup.WaitFollowupBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;

public class WaitFollowupAdapter extends SimpleListAdapter<WaitFollowupBean.WaitFollowupList>{

    public WaitFollowupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.distribution_follow_up_item_layout;
    }

    @Override
    public void bindView(CommonViewHolder holder, WaitFollowupBean.WaitFollowupList data, int i) {
        // Each field is set even when its value is missing or empty according to
        // StringUtil.isEmpty, so a reused row view keeps no text from an item bound to it earlier.
        if (!StringUtil.isEmpty(data.distName)) {
            holder.setText2(R.id.company_name, data.distName);
        } else {
            holder.setText2(R.id.company_name, "");
        }
        if (!StringUtil.isEmpty(data.contacts)) {
            holder.setText2(R.id.follow_name, data.contacts);
        } else {
            holder.setText2(R.id.follow_name, "");
        }
        if (!StringUtil.isEmpty(data.telephone)) {
            holder.setText2(R.id.tel, data.telephone);
        } else {
            holder.setText2(R.id.tel, "");
        }
        // Labelled fields get their label only when a value exists, so a missing time shows a
        // blank line rather than a bare label.
        if (!StringUtil.isEmpty(data.createTime)) {
            holder.setText2(R.id.create_time, "创建时间: " + data.createTime);
        } else {
            holder.setText2(R.id.create_time, "");
        }
        if (!StringUtil.isEmpty(data.trackTime)) {
            holder.setText2(R.id.last_follow_time, "最后跟进: " + data.trackTime);
        } else {
            holder.setText2(R.id.last_follow_time, "");
        }
        // trackNum is checked only against null, so an empty or zero value still appears after the
        // label.
        if (data.trackNum != null) {
            holder.setText2(R.id.follow_count, "跟进次数: " + data.trackNum);
        } else {
            holder.setText2(R.id.follow_count, "");
        }
    }
}

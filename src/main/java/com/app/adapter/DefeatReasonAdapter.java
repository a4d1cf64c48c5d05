/*
 * Shows defeat reasons as single-choice radio rows. getView checks the row whose dictCode equals
 * the selected reason's dictCode and remembers that button in selectedButton. selectReason
 * unchecks the remembered button, checks the button tagged with the given position and stores that
 * reason. getSelectedReason returns the current choice, which may be null.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.bean.resolver.DictionaryResolver;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class DefeatReasonAdapter extends BaseAdapter {
    /**
     * The button most recently checked, whether by getView or by selectReason; selectReason clears
     * it before checking a new one.
     */
    private RadioButton selectedButton;
    private Context context;
    private List<DictionaryResolver.DictionaryResultBean> reasons;
    private DictionaryResolver.DictionaryResultBean selectedReason;

    public DefeatReasonAdapter(Context context, List<DictionaryResolver.DictionaryResultBean> reasons, DictionaryResolver.DictionaryResultBean selectedReason) {
        this.context = context;
        this.reasons = new ArrayList<>();
        if (reasons != null) {
            this.reasons.addAll(reasons);
        }
        this.selectedReason = selectedReason;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return getReason(position);
    }

    public DictionaryResolver.DictionaryResultBean getReason(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefeatReasonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DefeatReasonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_defeat_reason, null);
            viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.reason_checkbox);
            viewHolder.reasonDescView = (TextView) convertView.findViewById(R.id.reason_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DefeatReasonViewHolder) convertView.getTag();
        }
        viewHolder.reasonDescView.setText(reasons.get(position).dictName);
        // The position is stored as an Integer tag so that selectReason can find this button with
        // findViewWithTag, which compares tags using equals.
        viewHolder.radioButton.setTag(position);
        // With no selected reason, every row is unchecked; a match compares dictCode strings, not
        // bean identity.
        if (selectedReason != null) {
            if (getReason(position).dictCode.equals(selectedReason.dictCode)) {
                viewHolder.radioButton.setChecked(true);
                selectedButton = viewHolder.radioButton;
            } else {
                viewHolder.radioButton.setChecked(false);
            }
        } else {
            viewHolder.radioButton.setChecked(false);
        }
        return convertView;
    }

    public DictionaryResolver.DictionaryResultBean getSelectedReason() {
        return selectedReason;
    }

    /**
     * v must contain a button tagged with this position, or findViewWithTag returns null and
     * setChecked throws. When a button is remembered and the tapped reason has the same dictCode
     * as the current choice, the method returns early, so tapping the chosen row keeps it chosen.
     * For example, if "3" is selected, tapping "3" changes nothing, while tapping "5" unchecks the
     * old button and stores reason "5".
     */
    public void selectReason(View v, int position) {
        if (selectedButton != null) {
            if (selectedReason != null && getReason(position).dictCode.equals(selectedReason.dictCode)) {
                return;
            }
            selectedButton.setChecked(false);
        }
        RadioButton radioButton = (RadioButton) v.findViewWithTag(position);
        radioButton.setChecked(true);
        selectedButton = radioButton;
        selectedReason = getReason(position);
    }


    /**
     * Replaces the reasons but leaves selectedReason and selectedButton as they were; a null
     * argument throws from addAll.
     */
    public void setReasons(List<DictionaryResolver.DictionaryResultBean> reasons) {
        this.reasons.clear();
        this.reasons.addAll(reasons);
        notifyDataSetChanged();
    }

    class DefeatReasonViewHolder {
        TextView reasonDescView;
        RadioButton radioButton;
    }
}

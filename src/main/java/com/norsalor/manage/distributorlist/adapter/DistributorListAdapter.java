/*
 * Feeds Distributor rows to a list view, inflating one list_item_distributor layout per row. The
 * adapter keeps its own ArrayList. The constructor copies the given list into it, setDistributors
 * replaces its contents and addDistributors appends to it, and the last two call
 * notifyDataSetChanged. getView reuses recycled rows through a ViewHolder stored in each view's
 * tag and rewrites their fields, blanking or hiding missing ones so a recycled row does not carry
 * an earlier distributor's text.
 */
package com.norsalor.manage.distributorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.distributorlist.bean.Distributor;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class DistributorListAdapter extends BaseAdapter
{
    /**
     * Returns the Distributor at position. An out-of-range position makes List.get throw.
     */
    public Object getItem(int position)
    {
        return getDistributor(position);
    }
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;

    /**
     * Built in the constructor and refilled in place afterwards, so callers of getDistributors
     * share this one list.
     */
    private List<Distributor> distributors;

    /**
     * The field is always null at this point, so a fresh list is built and filled from the
     * argument. A null argument makes addAll throw NullPointerException. Later changes to the
     * caller's list do not reach the adapter.
     */
    public DistributorListAdapter(Context context, List<Distributor> distributors)
    {
        this.context = context;
        if (this.distributors == null)
        {
            this.distributors = new ArrayList<Distributor>();
        }
        this.distributors.addAll(distributors);
    }

    public int getCount()
    {
        // Gives the same value as distributors.size(), which is never negative.
        return distributors.size() > 0 ? distributors.size() : 0;
    }

    public Distributor getDistributor(int position)
    {
        return distributors.get(position);
    }

    public long getItemId(int position)
    {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its views. Recycled rows get them back from the tag
        // set below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_distributor, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.contactView = (TextView) convertView.findViewById(R.id.contact);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.create_time);
            holder.followNumView = (TextView) convertView.findViewById(R.id.follow_num);
            holder.visitTimeView = (TextView) convertView.findViewById(R.id.visit_time);
            holder.creditApplyStatusView = (TextView) convertView.findViewById(R.id.credit_apply_status);
            holder.dealersLevelView = (TextView) convertView.findViewById(R.id.dealers_level);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        if (distributors != null && distributors.size() > 0)
        {
            Distributor distributor = null;
            try
            {
                // An out-of-range position is caught and printed. distributor then stays null, so
                // the row keeps whatever it showed before.
                distributor = distributors.get(position);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (distributor != null)
            {
                // The level badge is visible only when creditLevel has text. The else-if condition
                // is simply the opposite case.
                if (!StringUtil.isEmpty(distributor.creditLevel))
                {
                    holder.dealersLevelView.setText(distributor.creditLevel);
                    holder.dealersLevelView.setVisibility(View.VISIBLE);
                }
                else if (StringUtil.isEmpty(distributor.creditLevel))
                {
                    holder.dealersLevelView.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(distributor.distName))
                {
                    holder.titleView.setText(distributor.distName);
                }
                else
                {
                    holder.titleView.setText("");
                }
                if (!StringUtil.isEmpty(distributor.creditApplyStatusName))
                {
                    holder.creditApplyStatusView.setText(distributor.creditApplyStatusName);
                }
                else
                {
                    holder.creditApplyStatusView.setText("");
                }
                if (!StringUtil.isEmpty(distributor.contacts))
                {
                    holder.contactView.setText(distributor.contacts);
                }
                else
                {
                    holder.contactView.setText("");
                }
                if (!StringUtil.isEmpty(distributor.telephone))
                {
                    holder.phoneView.setText(distributor.telephone);
                }
                else
                {
                    holder.phoneView.setText("");
                }
                if (!StringUtil.isEmpty(distributor.createTime))
                {
                    // Dates are passed through DateFormatter and shown behind a fixed label, for
                    // example 创建时间： followed by the formatted createTime.
                    holder.createTimeView.setText("创建时间：" + DateFormatter.formatDate(distributor.createTime));
                }
                else
                {
                    holder.createTimeView.setText("");
                }
                try
                {
                    // trackNum is appended after the label. If building or setting the text
                    // throws, the trace is printed and the field is blanked.
                    holder.followNumView.setText("跟进次数：" + distributor.trackNum);
                }catch (Exception e)
                {
                    e.printStackTrace();
                    holder.followNumView.setText("");
                }
                if (!StringUtil.isEmpty(distributor.trackTime))
                {
                    holder.visitTimeView.setText("最后跟进：" + DateFormatter.formatDate(distributor.trackTime));
                }
                else
                {
                    holder.visitTimeView.setText("");
                }
            }

        }
        return convertView;
    }

    public void setDistributors(List<Distributor> channels)
    {
        // Clears and refills the same list object rather than swapping it, so a list obtained
        // earlier from getDistributors sees the new rows. Passing that very list empties the
        // adapter, because clear runs before addAll.
        if (this.distributors == null)
        {
            this.distributors = new ArrayList<Distributor>();
        }
        this.distributors.clear();
        if (channels != null)
        {
            this.distributors.addAll(channels);
        }
        notifyDataSetChanged();
    }

    public void addDistributors(List<Distributor> channels)
    {
        // Appends after the current rows. A null list adds nothing but still notifies the view.
        if (this.distributors == null)
        {
            this.distributors = new ArrayList<Distributor>();
        }
        if (channels != null)
        {
            this.distributors.addAll(channels);
        }
        notifyDataSetChanged();
    }

    public List<Distributor> getDistributors()
    {
        // Returns the live internal list, not a copy. Changing it directly bypasses
        // notifyDataSetChanged.
        return distributors;
    }

    /**
     * One instance per inflated row, kept in the row's tag so getView can skip findViewById when
     * the row is reused.
     */
    private static class ViewHolder
    {
        TextView titleView;
        TextView contactView;
        TextView phoneView;
        TextView createTimeView;
        TextView followNumView;
        TextView visitTimeView;
        TextView creditApplyStatusView;
        TextView dealersLevelView; //经销商级别
    }
}

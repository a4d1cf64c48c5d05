/*
 * Lists loan schemes; each row shows the product name above a grid of its repayment terms. getView
 * builds a fresh TermAdapter over the scheme's termList on every bind. It forwards grid taps to
 * the OnChildClickListener with the scheme position and the term position. Each term cell shows
 * the total down payment from formatDownPayment, the monthly repayment times the number of
 * periods, and the monthly rate with the final payment. The down payment can include a purchase
 * tax read from the supplied edit field when the supplied label shows the R.string.no text, so
 * cells reflect a changed fee only once the list is redrawn.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.LoanSchemeDetailBean;
import com.app.util.NumberUtil;
import com.app.view.ContainsEmojiEditText;
import com.app.view.NoScrollGrideView;
import com.ucs.R;

import java.util.List;

/**
 * 贷款方案adapter
 */
public class StagingSchemeAdapter extends BaseAdapter {

    private Context context;
    private OnChildClickListener listener;
    private List<LoanSchemeDetailBean> schemes;
    private TextView toggleLabel;
    private ContainsEmojiEditText feeInput;


    /**
     * schemes is kept by reference, not copied, so the caller's later changes show up on the next
     * redraw. It must be non-null because getCount calls size on it.
     */
    public StagingSchemeAdapter(TextView toggleLabel, ContainsEmojiEditText feeInput,List<LoanSchemeDetailBean> schemes, Context context, OnChildClickListener listener) {

        this.schemes = schemes;
        this.context = context;
        this.listener = listener;
        this.feeInput = feeInput;
        this.toggleLabel = toggleLabel;    }

    @Override
    public int getCount() {
        return schemes.size() > 0 ? schemes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items; a tapped term is identified by the two positions passed
        // to OnChildClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SchemeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_staging_scheme, null);
            holder = new SchemeViewHolder();
            holder.gridView = (NoScrollGrideView) convertView.findViewById(R.id.gv_scheme);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_scheme_name);
            convertView.setTag(holder);
        } else {
            holder = (SchemeViewHolder) convertView.getTag();
        }

        holder.nameView.setText(schemes.get(position).productName + "");
        // A new adapter is built on every bind because a recycled row may have held another
        // scheme's terms.
        TermAdapter termAdapter = new TermAdapter(context, schemes.get(position).termList);
        holder.gridView.setAdapter(termAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // position is the outer row index captured from getView, while position1 is the
                // tapped cell within that scheme's grid.
                listener.onChildClick(view, position, position1);
            }
        });

        return convertView;
    }

    /**
     * Total down payment in 万: base plus brokerage, management, GPS and deposit amounts. For
     * 5+0.2+0.1+0.3+0.4 the result formats 6.0. Any exception falls back to "0".
     */
    private String formatDownPayment(LoanSchemeDetailBean.TermListItem itemBean) {
        String result = "0";
        try {
            double downPayment = itemBean.downPayment + itemBean.brokerageAmt + itemBean.managementAmt + itemBean.gpsAmt + itemBean.depositAmt;
            // The typed purchase tax (元) is added in 万 only when the toggle label reads the
            // R.string.no text. A missing label or field skips the tax.
            if (toggleLabel != null && feeInput != null && toggleLabel.getText().toString().trim().equals(context.getString(R.string.no))) {
                String feeStr = feeInput.getText().toString().trim();
                double fee = NumberUtil.parseDoubleSafe(feeStr);
                // Dividing by 10000 turns 元 into 万, so a typed 15000 adds 1.5 to the total.
                downPayment += fee / 10000;
            }
            result = NumberUtil.formatDecimal(Double.valueOf(downPayment));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private class TermAdapter extends BaseAdapter {
        private Context context;
        public List<LoanSchemeDetailBean.TermListItem> terms;

        public TermAdapter(Context context, List<LoanSchemeDetailBean.TermListItem> terms) {
            this.terms = terms;
            this.context = context;

        }

        @Override
        public int getCount() {
            return terms.size() > 0 ? terms.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_child_staging_scheme, null);
                holder = new ChildViewHolder();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_scheme_item);
                holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
                holder.stageView = (TextView) convertView.findViewById(R.id.tv_satge);
                holder.retainageView = (TextView) convertView.findViewById(R.id.tv_retainage);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // The percent sign is added here, so downPaymentRatio is shown as a whole percentage:
            // a 6.0 total at ratio 30 reads 首付合计6.0万(30%).
            String total = "首付合计" + formatDownPayment(terms.get(position)) + "万(" + terms.get(position).downPaymentRatio + "%)";
            String restage = NumberUtil.formatDecimal(terms.get(position).monthRepayAmt) + "元*" + terms.get(position).term + "期";
            // monthRate is multiplied by 100 for display, so 0.005 becomes 0.5 before NumberUtil
            // formats it and the percent sign is appended.
            String retainage = "月利率" + NumberUtil.formatDecimal(terms.get(position).monthRate * 100) + "% 尾款" + NumberUtil.formatDecimal(Double.valueOf(terms.get(position).finalPayments)) + "万";

            holder.totalView.setText(total);
            holder.stageView.setText(restage);
            holder.retainageView.setText(retainage);
            return convertView;
        }
    }

    private class SchemeViewHolder {
        NoScrollGrideView gridView;//方案子项的容器
        TextView nameView;//方案名称
    }

    private class ChildViewHolder {
        TextView totalView;//首付合计
        TextView stageView;//分期
        TextView retainageView;//尾款
        LinearLayout itemLayout;//布局
    }

    /**
     * Receives the scheme row index as groupPos and the term cell index as childPos for each grid
     * tap.
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int groupPos, int childPos);
    }


}

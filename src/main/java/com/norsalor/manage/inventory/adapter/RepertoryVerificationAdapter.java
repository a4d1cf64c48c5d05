/*
 * Binds one inventory check record per list row: its number, auditor, actual stock, stock
 * shortfall, expected stock and audit time. Empty or null fields become empty text so that a
 * recycled row never keeps old values. The auditor and time labels are hidden when their values
 * are absent.
 */
package com.norsalor.manage.inventory.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.inventory.http.repertoryverification.RepertoryVerificationBean.RepertoryVerificationList;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;

public class RepertoryVerificationAdapter extends
		SimpleListAdapter<RepertoryVerificationList> {

	public RepertoryVerificationAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.repertory_verification_item_layout;
	}

	@Override
	public void convert(CommonViewHolder holder,
			RepertoryVerificationList item, int position) {

		// 盘点单号
		if (!StringUtil.isEmpty(item.InventoryNo)) {
			// The number is always written, even as empty text, because the row view may be reused
			// from another item.
			holder.setText2(R.id.inventory_num, item.InventoryNo);
		} else {
			holder.setText2(R.id.inventory_num, "");
		}

		// 盘点人
		if (!StringUtil.isEmpty(item.auditName)) {
			holder.setText2(R.id.inventory_name, item.auditName);
			// The label is shown or hidden together with the auditor value, so a blank field has
			// no dangling label.
			holder.setVisibility2(R.id.inventory_name_text, View.VISIBLE);
		} else {
			holder.setText2(R.id.inventory_name, "");
			holder.setVisibility2(R.id.inventory_name_text, View.GONE);
		}

		// 实盘在库数
		if (item.actualStockNum != null) {
			// Appending "" turns the numeric count into text, and null leaves the field empty.
			holder.setText2(R.id.real_storage_num, item.actualStockNum
					+ "");
		} else {
			holder.setText2(R.id.real_storage_num, "");
		}

		// 盘亏
		if (item.notInStockNum != null) {
			holder.setText2(R.id.not_in_storage, item.notInStockNum
					+ "");

		} else {
			holder.setText2(R.id.not_in_storage, "");
		}
		// 本期应入库
		if (item.shouldStockNum != null) {
			holder.setText2(R.id.storage_num, item.shouldStockNum
					+ "");
		} else {
			holder.setText2(R.id.storage_num, "");
		}
		
		//盘点时间
		if(!StringUtil.isEmpty(item.auditTime)){
			// The audit time string is reformatted by DateFormatter before display, and its label
			// is hidden when the time is empty.
			holder.setText2(R.id.time,""+DateFormatter.formatDate(item.auditTime));
			holder.setVisibility2(R.id.time_text, View.VISIBLE);
		}else{
			holder.setText2(R.id.time,"");
			holder.setVisibility2(R.id.time_text, View.GONE);
		}
	}
}

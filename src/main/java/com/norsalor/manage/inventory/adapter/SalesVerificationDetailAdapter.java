/*
 * Binds one vehicle row of an inventory check's detail list: a 1-based index, brand/series/model
 * text, frame number, plate number, order number, stock-in date and stock status. Missing fields
 * are written as empty text so that recycled rows are fully overwritten. The stock-in date label
 * is hidden when no date is present.
 */
package com.norsalor.manage.inventory.adapter;

import android.content.Context;
import android.view.View;

import com.app.util.StringUtil;
import com.norsalor.imagepicker.DateFormatter;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailBean.SalesVerificationDetailListBean;
import com.ucs.R;
import com.evvoto.base.baseadapter.CommonViewHolder;
import com.evvoto.base.baseadapter.SimpleListAdapter;

public class SalesVerificationDetailAdapter extends
		SimpleListAdapter<SalesVerificationDetailListBean> {

	public SalesVerificationDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.sales_inventory_detail_item_layout;
	}

	@Override
	public void convert(CommonViewHolder holder,
			SalesVerificationDetailListBean item, int position) {
		
		//序号
		holder.setText2(R.id.index,""+(position+1));
		
		// 品牌系列车型
		StringBuilder carInfo = new StringBuilder();
		// Brand, series and model are joined with single spaces. Series and model always get a
		// leading space, so with no brand "S M" shows as " S M".
		if (!StringUtil.isEmpty(item.brandName)) {
			carInfo.append(item.brandName);
		}

		if (!StringUtil.isEmpty(item.seriesName)) {
			carInfo.append(" ");
			carInfo.append(item.seriesName);
		}

		if (!StringUtil.isEmpty(item.modelName)) {
			carInfo.append(" ");
			carInfo.append(item.modelName);
		}

		// If all three parts are empty, the builder is empty and the car info is cleared.
		if (!StringUtil.isEmpty(carInfo.toString())) {
			holder.setText2(R.id.car_info, carInfo.toString());
		} else {
			holder.setText2(R.id.car_info, "");
		}

		// 车架号
		if (!StringUtil.isEmpty(item.frameNo)) {
			holder.setText2(R.id.car_frame_num, item.frameNo);
		} else {
			holder.setText2(R.id.car_frame_num, "");
		}

		// 车牌号
		if (!StringUtil.isEmpty(item.licenseNo)) {
			holder.setText2(R.id.car_plate_num, item.licenseNo);
		} else {
			holder.setText2(R.id.car_plate_num, "");
		}

		// 订单号
		if (!StringUtil.isEmpty(item.orderNo)) {
			holder.setText2(R.id.order_num, item.orderNo);
		} else {
			holder.setText2(R.id.order_num, "");
		}
		
		// 入库时间
		if (!StringUtil.isEmpty(item.buyDate)) {
			// The buy date is shown through DateFormatter as the stock-in time.
			holder.setText2(R.id.storage_time,DateFormatter.formatDate(item.buyDate));
			// The label is visible only when a date is present.
			holder.setVisibility2(R.id.storage_time_text, View.VISIBLE);
		} else {
			holder.setText2(R.id.storage_time, "");
			holder.setVisibility2(R.id.storage_time_text, View.GONE);
		}
		
		//状态
		if (!StringUtil.isEmpty(item.stockStatusName)) {
			// The status name is shown as sent, with no mapping from codes.
			holder.setText2(R.id.storage_status,item.stockStatusName);
		} else {
			holder.setText2(R.id.storage_status, "");
		}
	}
}

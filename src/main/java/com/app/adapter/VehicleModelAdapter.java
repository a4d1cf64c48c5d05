/*
 * Shows vehicle models under sticky headers that group the rows by model year. setData copies the
 * list, computes where each run of equal years starts along with that run's title, and refreshes
 * the list. Each row shows the model name, an optional half-year and service line, and either a
 * formatted price or a no-price label. A model with no year is shown under the current calendar
 * year.
 */
package com.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bean.VehicleModeListBean;
import com.app.util.NumberUtil;
import com.app.util.StringUtil;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.ucs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehicleModelAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private final Context context;
	private List<VehicleModeListBean> vehicleModels;
	/**
	 * Filled by setData from the list it is given: the index where each year run starts and that
	 * run's year, one entry per run.
	 */
	private int[] sectionPositions;
	private String[] sectionTitles;

	public VehicleModelAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_vehicle_model_header_layout, null);
			holder = new HeaderHolder();
			holder.headerName = (TextView) convertView.findViewById(R.id.header_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		if (TextUtils.isEmpty(getVehicleModel(position).getYear())) {
		      holder.headerName.setText(getCurrentYear() + "款");
		    }else{
		      holder.headerName.setText(getVehicleModel(position).getYear() + "款");
		    }
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		try {
			return vehicleModels != null
					&& !StringUtil.isEmpty(vehicleModels.get(position).getYear()) ? Long
					.parseLong(vehicleModels.get(position).getYear()) : getCurrentYear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getCurrentYear();
	}
	
	private long getCurrentYear(){
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	@Override
	public int getCount() {
		// vehicleModels stays null until setData gets a non-null list, so setData must run before
		// the list asks for a count.
		return vehicleModels.size();
	}

	@Override
	public Object getItem(int i) {
		return getVehicleModel(i);
	}

	public VehicleModeListBean getVehicleModel(int i) {
		return vehicleModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Each model id must be a decimal number within long range, or parseLong throws.
		return Long.parseLong(vehicleModels.get(i).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		VehicleModelHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_model_layout,
					null);
			holder = new VehicleModelHolder();
			holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
			holder.halfYearText = (TextView) convertView.findViewById(R.id.half_year);
			holder.natureText = (TextView) convertView.findViewById(R.id.nature);
			holder.priceText = (TextView) convertView.findViewById(R.id.vehicle_model_price);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_vehicle_model_price);
			holder.yearLayout = (RelativeLayout) convertView.findViewById(R.id.rl_year);
			// These visibilities are only starting values; every bind sets both views again,
			// depending on the price.
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.noPriceText = (TextView) convertView.findViewById(R.id.zwdj);
			holder.noPriceText.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (VehicleModelHolder) convertView.getTag();
		}
		
		holder.brandName.setText(vehicleModels.get(position).modelName);
		// The half-year and service row is hidden only when both values are empty.
		if (TextUtils.isEmpty(vehicleModels.get(position).halfYear)
		        && TextUtils.isEmpty(vehicleModels.get(position).serviceNature)) {
		      holder.yearLayout.setVisibility(View.GONE);
		    }else{
		      holder.yearLayout.setVisibility(View.VISIBLE);
		      holder.halfYearText.setText(vehicleModels.get(position).halfYear);
		      holder.natureText.setText(vehicleModels.get(position).serviceNature);
		    }
		// A price that NumberUtil does not count as positive shows the no-price text in place of
		// the price layout.
		if (!NumberUtil.isPositive(vehicleModels.get(position).price)) {
			holder.noPriceText.setVisibility(View.VISIBLE);
			holder.priceLayout.setVisibility(View.GONE);
		} else {
			holder.priceLayout.setVisibility(View.VISIBLE);
			holder.noPriceText.setVisibility(View.GONE);
			// A formatting exception is printed, and the price text then keeps whatever value it
			// had before.
			try {
				holder.priceText.setText(NumberUtil.formatScaledDownString(vehicleModels.get(position).price));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	/**
	 * A null list is ignored and leaves the current data in place; section data is rebuilt only
	 * for a non-empty list, because building it reads the first element.
	 */
	public void setData(List<VehicleModeListBean> vehicleModels) {
		if (vehicleModels != null) {
            this.vehicleModels = new ArrayList<>();
            this.vehicleModels.addAll(vehicleModels);
            if (vehicleModels.size()>0) {
                   sectionPositions = buildSectionPositions();
                   sectionTitles = buildSectionTitles();
            }
            notifyDataSetChanged();
        }
	}

	/**
	 * Returns the index of the first row of each run of equal years. For years 2020, 2020, 2019,
	 * 2019, 2018 the result is [0, 2, 4]. A null year is compared like any other value.
	 */
	private int[] buildSectionPositions() {
          ArrayList<Integer> sectionPositions = new ArrayList<>();
          String lastYear=  vehicleModels.get(0).getYear();
          sectionPositions.add(0);
          int itemCount=vehicleModels.size();
          for (int i = 1; i < itemCount; i++) {
            String newYear = vehicleModels.get(i).year;
            if (!TextUtils.equals(newYear, lastYear)) {
              sectionPositions.add(i);
              lastYear=newYear;
            }
          }
		int[] result = new int[sectionPositions.size()];
		for (int i = 0; i<sectionPositions.size(); i++) {
			result[i] = sectionPositions.get(i);
		}
		return result;
	}

	private String[] buildSectionTitles() {
		// One title for each section start, taken from the year of that run's first row: starts
		// [0, 2, 4] over years 2020, 2020, 2019, 2019, 2018 give ["2020", "2019", "2018"].
		String[] result = new String[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {
			result[i] = vehicleModels.get(sectionPositions[i]).getYear();
		}
		return result;
	}

	class VehicleModelHolder {
		TextView brandName;
		TextView halfYearText;
		TextView natureText;
		TextView priceText;
		TextView noPriceText;
		LinearLayout priceLayout;
		RelativeLayout yearLayout;
	}

	class HeaderHolder {
		TextView headerName;
	}

}

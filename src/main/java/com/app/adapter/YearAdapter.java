/*
 * Feeds a sticky-header list of vehicle models grouped under model-year headers. setModels copies
 * the list in the given order without sorting, then records where each run of equal years starts
 * and that run's title. getView shows the model name, getHeaderView shows the year followed by 款,
 * and getHeaderId turns the year into the grouping number. Every getter reads the models field, so
 * setModels must have run with a non-null list first.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.VehicleModeListBean;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.ucs.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final Context context;
	private List<VehicleModeListBean> models;
	private int[] sectionIndices;
	private String[] sectionTitles;

	public YearAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		YearHeaderViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_brand_header_layout, null);

			holder = new YearHeaderViewHolder();
			holder.headerName = (TextView) convertView.findViewById(R.id.header_name);
			convertView.setTag(holder);
		} else {
			holder = (YearHeaderViewHolder) convertView.getTag();
		}

		holder.headerName.setText(getModelAt(position).getYear() + "款");

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		long headerId = 0;
		try {
			// A year that does not parse, such as an empty string, falls back to the current
			// calendar year. Those rows then share a header id with models of the current year.
			headerId = Long.parseLong(models.get(position).getYear());
		} catch (NumberFormatException e) {
			headerId = Calendar.getInstance().get(Calendar.YEAR);
			e.printStackTrace();
		}
		return headerId;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return getModelAt(position);
	}

	public VehicleModeListBean getModelAt(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(models.get(position).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModelViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows reuse the brand list's layout and view ids, so both lists share one look.
			convertView = inflater.inflate(R.layout.item_brand_layout, null);
			holder = new ModelViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.brand_name);
			convertView.setTag(holder);
		} else {
			holder = (ModelViewHolder) convertView.getTag();
		}
		holder.nameView.setText(models.get(position).modelName);
		return convertView;
	}

	public void setModels(List<VehicleModeListBean> models) {
		if (models != null) {
			// A null argument leaves the previous models in place and sends no notification.
			this.models = new ArrayList<VehicleModeListBean>();
			this.models.addAll(models);
			int size = models.size();
			if (size > 0) {
				sectionIndices = computeSectionIndices();
				sectionTitles = computeSectionTitles();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Years form one section only when adjacent: years A,A,B,A yield starts {0,2,3}, giving A two
	 * sections. models must be non-empty, which setModels checks first.
	 */
	private int[] computeSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String lastBrandEName = models.get(0).getYear();
		sectionIndices.add(0);

		for (int i = 1, size = models.size(); i < size; i++) {
			String curBrandEName = models.get(i).year;
			if (!curBrandEName.equals(lastBrandEName)) {
				sectionIndices.add(i);
				lastBrandEName = curBrandEName;
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	private String[] computeSectionTitles() {
		String[] sections = new String[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			sections[i] = models.get(sectionIndices[i]).getYear();
		}
		return sections;
	}

	class ModelViewHolder {
		TextView nameView;
	}

	class YearHeaderViewHolder {
		TextView headerName;
	}

}

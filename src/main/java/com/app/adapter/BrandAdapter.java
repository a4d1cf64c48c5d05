/*
 * Feeds a sticky-header list of car series grouped under brand headers. setSeries copies the given
 * list and sorts the copy by brand English name with an English Collator. It then records where
 * each run of equal brand names starts, and that run's title, before notifying the list. getView
 * shows a row's series name, getHeaderView shows its brand name, and getHeaderId turns its brandId
 * into the number the sticky list groups rows by. Every getter reads the brands field, so
 * setSeries must have run with a non-null list before the list asks for counts or views.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bean.SeriesBean;
import com.app.widget.stickylistheaders.StickyListHeadersAdapter;
import com.ucs.R;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BrandAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final Context context;
	private List<SeriesBean> brands;
	private int[] sectionIndices;
	private String[] sectionTitles;

	public BrandAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder = null;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_brand_header_layout, null);

			holder = new HeaderViewHolder();
			holder.headerName = (TextView) convertView.findViewById(R.id.header_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header text comes from the row at this position, so all rows of one brand produce
		// the same header text.
		String headStr = brands.get(position).brandEName;
		holder.headerName.setText(headStr);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// brandId must parse as a long; a non-numeric id throws NumberFormatException here.
		return Long.parseLong(brands.get(position).brandId);
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return getSeries(position);
	}

	public SeriesBean getSeries(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return Long.parseLong(brands.get(position).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_brand_layout, null);
			holder = new BrandViewHolder();
			holder.brandName = (TextView) convertView.findViewById(R.id.brand_name);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		holder.brandName.setText(brands.get(position).seriesName);
		return convertView;
	}

	public void setSeries(List<SeriesBean> brands) {
		if (brands != null) {
			// Copying keeps the caller's list untouched by the sort below. A null argument leaves
			// the previous data in place and sends no notification.
			this.brands = new ArrayList<SeriesBean>();
			this.brands.addAll(brands);
			sortSeries(this.brands);
			// sections need at least one entry
			if (this.brands.size() > 0) {
				sectionIndices = computeSectionIndices();
				sectionTitles = computeSectionTitles();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Walks the sorted list once and records index i whenever brandEName differs from the current
	 * run, so names B,B,F,F,F give {0,2}. brands must be non-empty, which setSeries checks first.
	 */
	private int[] computeSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		String lastBrandEName = brands.get(0).brandEName;
		sectionIndices.add(0);

		for (int i = 1, size = brands.size(); i < size; i++) {
			String curBrandEName = brands.get(i).brandEName;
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
			sections[i] = brands.get(sectionIndices[i]).brandEName;
		}
		return sections;
	}

	/**
	 * Sorts the series by brand English name
	 * 
	 * @param brands
	 */
	private void sortSeries(final List<SeriesBean> brands) {
		// collect the distinct brand names
		final List<String> brandNames = new ArrayList<String>();
		for (int i = 0, len = brands.size(); i < len; i++) {
			String brand = brands.get(i).brandEName;
			if (!brandNames.contains(brand)) {
				brandNames.add(brand);
			}
		}
		// Each comparison builds CollationKeys for both names, so the order follows English
		// collation rules rather than raw char codes.
		final Collator collator = Collator.getInstance(Locale.ENGLISH);
		Collections.sort(brands, new Comparator<SeriesBean>() {
			@Override
			public int compare(SeriesBean brand1, SeriesBean brand2) {
				CollationKey key1 = collator.getCollationKey(brand1.brandEName);
				CollationKey key2 = collator.getCollationKey(brand2.brandEName);
				return key1.compareTo(key2);
			}
		});
		Collections.sort(brandNames, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				CollationKey key1 = collator.getCollationKey(o1);
				CollationKey key2 = collator.getCollationKey(o2);
				return key1.compareTo(key2);
			}
		});
	}

	class HeaderViewHolder {
		TextView headerName;
	}

	class BrandViewHolder {
		TextView brandName;
	}

}

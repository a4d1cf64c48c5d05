/*
 * Shows calendar entries, each row with a date label, a revisit text and a reservation text, and
 * paints the row at selectedIndex in the selector colour while every other row gets white. Items
 * are copied into the adapter's own list at construction, and the selection can be changed
 * afterwards through setSelectedIndex.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.MissionCalender;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class MissionCalendarAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<MissionCalender> calendarItems;
	
	private int selectedIndex;
	
	/**
	 * Only stores the index; the highlight moves once the rows are redrawn, for example after
	 * notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * items is a raw list read as MissionCalender entries; null gives an empty adapter.
	 */
	public MissionCalendarAdapter(Context context,List items,int selectedIndex) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.calendarItems = new ArrayList<MissionCalender>();
		this.selectedIndex = selectedIndex;
		
		if(items!=null) {
			this.calendarItems.addAll(items);
		}
	}
	
	@Override
	public int getCount() {
		return calendarItems!=null?calendarItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return calendarItems!=null?calendarItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder calendarViewHolder;
		if(convertView==null) {
			convertView = (View) inflater.inflate(R.layout.mission_calendar_gallery_item, null);
			calendarViewHolder = new CalendarViewHolder();
			calendarViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			calendarViewHolder.calendarText = (TextView) convertView.findViewById(R.id.calendar_text);
			calendarViewHolder.rvisitText = (TextView) convertView.findViewById(R.id.rvisit_text);
			calendarViewHolder.reservationText = (TextView) convertView.findViewById(R.id.resercation_text);
			convertView.setTag(calendarViewHolder);
		}else {
			calendarViewHolder = (CalendarViewHolder) convertView.getTag();
		}
		// The background is set on every bind in both branches, so a recycled row never keeps an
		// old highlight; an index outside the list, such as -1, highlights nothing.
		if(selectedIndex==position) {
			calendarViewHolder.itemLayout.setBackgroundResource(R.color.mission_calender_selcetor_color);
		}else {
			calendarViewHolder.itemLayout.setBackgroundResource(R.color.white);
		}
		calendarViewHolder.calendarText.setText(calendarItems.get(position).calendarStr);
		calendarViewHolder.rvisitText.setText(calendarItems.get(position).rvisitStr);
		calendarViewHolder.reservationText.setText(calendarItems.get(position).resercationStr);
		return convertView;
	}

	private static class CalendarViewHolder{
		private TextView calendarText,rvisitText,reservationText;
		private LinearLayout itemLayout;
	}
}

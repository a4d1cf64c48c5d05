/*
 * Feeds an expandable list in which each group is a MemberTrackeBean record and each child is one
 * Tracke entry from that record's trackeList, drawn as a timeline row. The adapter keeps its own
 * copy of the records, and setRecords replaces that copy and notifies the list. For each child,
 * getChildType maps the entry's tackerType string to an int from 0 to 11. getChildView hands that
 * int to ItemViewFactory, which inflates one of two layouts and binds it through CreateItemHolder
 * or LookItemHolder. Both holders colour the first child of a group as the focused step and build
 * a level and revisit line from levelName and planTrackerTime.
 */
package com.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.MemberTrackeBean;
import com.app.bean.MemberTrackeBean.Tracke;
import com.app.view.NoScrollListView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child positions index straight into records and each record's trackeList, so positions
 * passed in must come from the counts reported below.
 */
public class TrackeExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Owned copy of the caller's records; after construction it is never null, since the
	 * constructor creates it and setRecords only refills it.
	 */
	private List<MemberTrackeBean> records;

	public TrackeExpandableAdapter(Context context,
			List<MemberTrackeBean> records) {
		this.context = context;
		// Copying into a new ArrayList means later changes to the caller's list do not reach the
		// adapter until setRecords is called; a null argument leaves an empty list and zero
		// groups.
		this.records = new ArrayList<MemberTrackeBean>();
		if (records != null)
			this.records.addAll(records);
		notifyDataSetChanged();
	}

	/**
	 * Replaces all groups in place. The argument must not be null, because ArrayList.addAll throws
	 * NullPointerException on null; pass an empty list to clear the view.
	 */
	public void setRecords(List<MemberTrackeBean> records) {
		if (this.records == null) {
			this.records = new ArrayList<MemberTrackeBean>();
		}
		this.records.clear();
		this.records.addAll(records);
		// Makes the expandable list query counts and views again; without it the old rows stay on
		// screen.
		notifyDataSetChanged();
	}

	/**
	 * Yields the record count, or 0 for an empty list, so an empty adapter draws no groups.
	 */
	public int getGroupCount() {
		return records != null && records.size() > 0 ? records.size() : 0;
	}

	/**
	 * A group whose trackeList is null or empty reports 0 children, so it can expand without rows;
	 * groupPosition must be below getGroupCount or get throws.
	 */
	public int getChildrenCount(int groupPosition) {

		return records.get(groupPosition).trackeList != null
				&& records.get(groupPosition).trackeList.size() > 0 ? records
				.get(groupPosition).trackeList.size() : 0;

	}

	public Object getGroup(int groupPosition) {
		return records != null && records.size() > 0 ? records
				.get(groupPosition) : null;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return getTracke(groupPosition, childPosition);
	}

	/**
	 * Returns null when the group's trackeList is null or empty; otherwise childPosition must lie
	 * within that list. getChild and getChildView both go through here.
	 */
	public Tracke getTracke(int groupPosition, int childPosition) {
		return records.get(groupPosition).trackeList != null
				&& records.get(groupPosition).trackeList.size() > 0 ? records
				.get(groupPosition).trackeList.get(childPosition) : null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are the positions within a group, so the first child of every group has id 0.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Matches the twelve values, 0 through 11, that getChildType can return.
	 */
	@Override
	public int getChildTypeCount() {
		return 12;
	}

	/**
	 * Compares tackerType with "1" through "11" in order and returns the matching int; any other
	 * string, or a group with a null trackeList, gives 0. Example: tackerType "7" returns 7, while
	 * "12" falls through every branch and returns 0, which the factory draws as a create row.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (records.get(groupPosition).trackeList != null) {
			if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("1")) {
				return 1;
			} else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("2")) {
				return 2;
			} else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("3")) {
				return 3;
			} else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("4")) {
				return 4;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("5")) {
				return 5;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("6")) {
				return 6;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("7")) {
				return 7;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("8")) {
				return 8;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("9")) {
				return 9;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("10")) {
				return 10;
			}

			else if (records.get(groupPosition).trackeList.get(childPosition).tackerType
					.equals("11")) {
				return 11;
			}
		}
		return 0;
	}

	/**
	 * Shows the record's recordNum and storeCustomerNum and switches the arrow icon, dotted line
	 * and divider with the expanded state. A recycled convertView is reused together with the
	 * GroupViewHolder kept in its tag.
	 */
	public View getGroupView(final int groupPosition,  boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder;
		// Child views are looked up only once per inflated row; later calls read them back from
		// the tag.
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.volume_parent_item_layout, null);
			holder = new GroupViewHolder();
			holder.groupNum = (TextView) convertView
					.findViewById(R.id.group_num);
			holder.groupArrow = (TextView) convertView
					.findViewById(R.id.group_arrow);
			holder.dottedLine=convertView.findViewById(R.id.dotted_line_group);
			holder.showChildIcon = (ImageView) convertView
					.findViewById(R.id.show_child_view);
			holder.line = (View) convertView
					.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Concatenating with an empty string gives a String whatever the field's type, so the text
		// overload of setText is used.
		holder.groupNum.setText(records.get(groupPosition).recordNum + "");
		holder.groupArrow.setText(records.get(groupPosition).storeCustomerNum
				+ "");
		// Both branches set the icon and both visibilities, since a reused view may still carry
		// the other state.
		if (isExpanded) {
			holder.showChildIcon
					.setImageResource(R.drawable.deal_item_uparrow);
			holder.dottedLine.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.showChildIcon
					.setImageResource(R.drawable.deal_item_downarrow);
			holder.dottedLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the group row's child views; filled once when the row is inflated and stored as its
	 * tag.
	 */
	public static class GroupViewHolder {
		public TextView groupNum;
		public TextView groupArrow;
		public View dottedLine;
		public ImageView showChildIcon;
		public View line;
	}

	/**
	 * create ,look ,revisit item
	 * 
	 */
	public static class CreateItemHolder {
		/**
		 * Views of the deal_record_item_creat row. They are looked up in bindView before
		 * fillContent runs, and fillContent dereferences them, so fillContent cannot be the first
		 * call on a new holder.
		 */
		private ImageView circleImage;
		private TextView followUpTime;// the time of follow up
		private TextView followUpType;// type of follow up
		/**
		 * Shows either the subscribed model names after a label or, for type 3, the communication
		 * detail in a bordered box.
		 */
		private TextView amendLevel;
		private TextView revisitTime;// date of next revisit
		private TextView operatorName;
		private View line;
		private TextView detailText;

		/**
		 * Finds every view, hides the divider and then fills the row; the lookups must come first
		 * because fillContent uses the fields set here.
		 */
		void bindView(View view, int position, Tracke tracke, Context context,
				int type, int groupSize) {
			this.circleImage = (ImageView) view.findViewById(R.id.circle_img);
			this.followUpTime = (TextView) view
					.findViewById(R.id.follow_up_time);
			this.followUpType = (TextView) view
					.findViewById(R.id.follow_up_type);
			this.amendLevel = (TextView) view
					.findViewById(R.id.amend_custemer_level);
			this.revisitTime = (TextView) view.findViewById(R.id.revisit_time);
			this.operatorName = (TextView) view
					.findViewById(R.id.operater_author);
			this.line = view.findViewById(R.id.line);
			this.detailText = (TextView) view.findViewById(R.id.detail_text);
			line.setVisibility(View.GONE);
			fillContent(view, position, tracke, context, type, groupSize);
		}

		/**
		 * Sets colours by position, then the time, the optional detail text, the per-type text of
		 * followUpType, amendLevel and revisitTime, and last the operator line. type is the int
		 * from getChildType; there is no type 4 branch here because the factory sends type 4 to
		 * LookItemHolder.
		 */
		void fillContent(View itemView, int position, Tracke tracke,
				Context context, int type, int groupSize) {
			Resources res = context.getResources();

			// The first child of a group is drawn as the focused step, with dark blue text and the
			// time_line_forcus circle; every other child gets the default text colour and the
			// time_line circle. Both branches set all six text colours and the circle.
			if (position == 0) {
				this.followUpTime.setTextColor(res.getColor(R.color.dark_blue));
				this.followUpType.setTextColor(res.getColor(R.color.dark_blue));
				this.amendLevel.setTextColor(res.getColor(R.color.dark_blue));
				this.revisitTime.setTextColor(res.getColor(R.color.dark_blue));
				this.detailText.setTextColor(res.getColor(R.color.dark_blue));
				this.circleImage
						.setBackgroundResource(R.drawable.time_line_forcus);
				this.operatorName
						.setTextColor(res.getColor(R.color.dark_blue));
			} else {
				this.circleImage.setBackgroundResource(R.drawable.time_line);
				this.followUpTime.setTextColor(res
						.getColor(R.color.default_text_color));
				this.followUpType.setTextColor(res
						.getColor(R.color.default_text_color));
				this.detailText.setTextColor(res
						.getColor(R.color.default_text_color));
				this.amendLevel.setTextColor(res
						.getColor(R.color.default_text_color));
				this.revisitTime.setTextColor(res
						.getColor(R.color.default_text_color));
				this.operatorName.setTextColor(res
						.getColor(R.color.default_text_color));
			}

			this.followUpTime.setText(tracke.createTime);
			// A null or empty detail hides the view so it takes no space.
			if (!TextUtils.isEmpty(tracke.communicateDetail)) {
				this.detailText.setText(tracke.communicateDetail);
				this.detailText.setVisibility(View.VISIBLE);
			} else {
				this.detailText.setVisibility(View.GONE);
			}
			// Types 1 and 2 show the subscribed model names, joined by joinNames, after the
			// reservation-level label on a transparent background; with no names amendLevel is
			// hidden.
			if (type == 1) {// 建档
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_create_customer));
				if (tracke.subscribeVehicleModelName != null
						&& tracke.subscribeVehicleModelName.size() >= 1) {
					this.amendLevel
							.setBackgroundResource(R.color.transparent);
					this.amendLevel.setText(context.getResources().getText(
							R.string.customer_detial_reservation_car_level)
							+ joinNames(tracke.subscribeVehicleModelName));
					this.amendLevel.setVisibility(View.VISIBLE);
				} else {
					this.amendLevel.setVisibility(View.GONE);
				}
				// With a levelName the line reads level label, levelName, next-revisit label, then
				// planTrackerTime, or the adapter_buhuifang string when that time is empty.
				// Example: levelName "A" with an empty planTrackerTime gives level label, "A",
				// next-revisit label and the adapter_buhuifang text. Without a levelName only the
				// next-revisit label and planTrackerTime are shown, with no fallback string.
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			}

			// A new if, not an else-if: the type 1 block above stands alone, and the chain
			// starting here is tested for every type.
			if (type == 2) {// 预约看车
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_reservation_look_car));
				if (tracke.subscribeVehicleModelName != null
						&& tracke.subscribeVehicleModelName.size() >= 1) {
					this.amendLevel
							.setBackgroundResource(R.color.transparent);
					this.amendLevel.setText(context.getResources().getText(
							R.string.customer_detial_reservation_car_level)
							+ joinNames(tracke.subscribeVehicleModelName));
					this.amendLevel.setVisibility(View.VISIBLE);
				} else {
					this.amendLevel.setVisibility(View.GONE);
				}
				// Type 2 uses the reservation-time labels in place of the next-revisit ones, and
				// has no fallback when planTrackerTime is empty.
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_reservation_car_time)
									+ tracke.planTrackerTime);
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_reservation_car_times)
									+ tracke.planTrackerTime);
				}
			} else if (type == 3) {// 复访
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_revisit));
				// For a revisit, the presence of subscribed model names decides whether amendLevel
				// appears, but what it shows is communicateDetail in a bordered box.
				if (tracke.subscribeVehicleModelName != null
						&& tracke.subscribeVehicleModelName.size() >= 1) {
					this.amendLevel.setText(tracke.communicateDetail);
					this.amendLevel
							.setBackgroundResource(R.drawable.textview_around_border);
					this.amendLevel.setVisibility(View.VISIBLE);
				} else {
					this.amendLevel.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 5) {// 预定
				// Types 5 to 11 and 0 differ only in the followUpType label; amendLevel is not set
				// in these branches, so it keeps the state the inflated layout gives it.
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_orders));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}

			} else if (type == 6) {// 跟进
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_followup));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 7) {// 激活
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_activate));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 8) {// 退订
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_car_return));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 9) {// 入库
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_car_warehouse));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 10) {// 停止拜访
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_visit_stop));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}

			} else if (type == 11) {// 换车
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_car_exchange));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			} else if (type == 0) {
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_other));
				if (!TextUtils.isEmpty(tracke.levelName)) {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_customer_level)
									+ tracke.levelName
									+ context
											.getResources()
											.getText(
													R.string.customer_detial_next_revisit_days)
									+ (TextUtils
											.isEmpty(tracke.planTrackerTime) ? context
											.getString(R.string.adapter_buhuifang)
											: tracke.planTrackerTime));
				} else {
					this.revisitTime
							.setText(context
									.getResources()
									.getText(
											R.string.customer_detial_next_revisit_day)
									+ tracke.planTrackerTime);
				}
			}

			// Operator label followed by userName, set whatever the type.
			this.operatorName.setText(context.getResources().getText(
					R.string.customer_detial_operator)
					+ tracke.userName);
		}
	}

	/**
	 * look view
	 * 
	 * 
	 */
	public static class LookItemHolder {
		/**
		 * Views of the deal_record_item_look row, used for type 4, and for type 2 unless the entry
		 * has only model names.
		 */
		private ImageView circleImage;
		private TextView followUpTime;// the time of follow up
		private TextView followUpType;// type of follow up
		private TextView commitText;// the commit text of follow up
		private TextView revisitTime;// date of next revisit
		private TextView operatorName;
		private View line;
		private NoScrollListView carListView;
		/**
		 * Created in bindView only for types 2 and 4, the same two types for which fillContent
		 * hands vehicles to it.
		 */
		private VehicleListAdapter carAdapter;

		void bindView(View view, int position, Tracke tracke, Context context,
				int type, int groupSize) {
			this.circleImage = (ImageView) view.findViewById(R.id.circle_img);
			this.followUpTime = (TextView) view
					.findViewById(R.id.follow_up_time);
			this.followUpType = (TextView) view
					.findViewById(R.id.follow_up_type);
			this.commitText = (TextView) view.findViewById(R.id.commit_text);
			this.revisitTime = (TextView) view.findViewById(R.id.revisit_time);
			this.operatorName = (TextView) view
					.findViewById(R.id.operater_author);
			this.line = view.findViewById(R.id.line);
			this.carListView = (NoScrollListView) view
					.findViewById(R.id.carlist_view);
			// Type 2 lists subscribeVehicleIdName and type 4 lists vehicleList; each row gets its
			// own VehicleListAdapter because each row has its own holder.
			if (type == 2) {
				carAdapter = new VehicleListAdapter(context,
						tracke.subscribeVehicleIdName);
				carListView.setAdapter(carAdapter);
			} else if (type == 4) {
				carAdapter = new VehicleListAdapter(context,
						tracke.vehicleList);
				carListView.setAdapter(carAdapter);
			}
			line.setVisibility(View.GONE);
			fillContent(context, position, tracke, type, groupSize);
		}

		/**
		 * Same colouring rule as CreateItemHolder, then the type label with the vehicle list, the
		 * detail text, the level and revisit line and the operator line.
		 */
		void fillContent(Context context, int position, Tracke tracke,
				int type, int groupSize) {
			Resources res = context.getResources();
			if (position == 0) {
				this.followUpTime.setTextColor(res.getColor(R.color.dark_blue));
				this.followUpType.setTextColor(res.getColor(R.color.dark_blue));
				this.commitText.setTextColor(res.getColor(R.color.dark_blue));
				this.revisitTime.setTextColor(res.getColor(R.color.dark_blue));
				this.circleImage
						.setBackgroundResource(R.drawable.time_line_forcus);
				this.operatorName
						.setTextColor(res.getColor(R.color.dark_blue));
			} else {
				this.followUpTime.setTextColor(res
						.getColor(R.color.default_text_color));
				this.followUpType.setTextColor(res
						.getColor(R.color.default_text_color));
				this.commitText.setTextColor(res
						.getColor(R.color.default_text_color));
				this.revisitTime.setTextColor(res
						.getColor(R.color.default_text_color));
				this.circleImage.setBackgroundResource(R.drawable.time_line);
				this.operatorName.setTextColor(res
						.getColor(R.color.default_text_color));
			}

			this.followUpTime.setText(tracke.createTime);
			if (type == 2) {
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_reservation_look_car));
				// A null or empty list hides the nested list; otherwise the vehicles are passed
				// again to the adapter created in bindView.
				if (tracke.subscribeVehicleIdName != null
						&& tracke.subscribeVehicleIdName.size() > 0) {
					this.carListView.setVisibility(View.VISIBLE);
					carAdapter.setVehicles(tracke.subscribeVehicleIdName);
				} else {
					this.carListView.setVisibility(View.GONE);
				}
			} else if (type == 4) {
				this.followUpType.setText(context.getResources().getText(
						R.string.customer_detial_to_store_look_car));
				if (tracke.vehicleList != null && tracke.vehicleList.size() > 0) {
					this.carListView.setVisibility(View.VISIBLE);
					carAdapter.setVehicles(tracke.vehicleList);
				} else {
					this.carListView.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(tracke.communicateDetail)) {
				this.commitText.setText(tracke.communicateDetail);
				this.commitText.setVisibility(View.VISIBLE);
			} else {
				this.commitText.setVisibility(View.GONE);
			}

			// Built the same way as in CreateItemHolder, with the adapter_buhuifang fallback only
			// when a levelName exists.
			if (!TextUtils.isEmpty(tracke.levelName)) {
				this.revisitTime
						.setText(context.getResources().getText(
								R.string.customer_detial_customer_level)
								+ tracke.levelName
								+ context
										.getResources()
										.getText(
												R.string.customer_detial_next_revisit_days)
								+ (TextUtils.isEmpty(tracke.planTrackerTime) ? context
										.getString(R.string.adapter_buhuifang)
										: tracke.planTrackerTime));
			} else {
				this.revisitTime
						.setText(context
								.getResources()
								.getText(R.string.customer_detial_next_revisit_day)
								+ tracke.planTrackerTime);
			}
			this.operatorName.setText(context.getResources().getText(
					R.string.customer_detial_operator)
					+ tracke.userName);
		}

	}

	/**
	 * Turns a child's type into a freshly inflated and bound row. The static lookHolder and
	 * createHolder fields hold only the holder made by the latest call; each row keeps its own
	 * holder as its view tag.
	 */
	static class ItemViewFactory {
		private static LookItemHolder lookHolder;
		private static CreateItemHolder createHolder;

		public static View createView(Context context, int position,
				Tracke tracke, int type, int groupSize) {
			// Rows are inflated with a null parent, so the layout_ attributes of the root element
			// in the XML are not applied at inflation.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null; 
			switch (type) {
			case 0:// 其他
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 1:// 建档
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);
				break;
			// Type 2 picks its layout by data: vehicle id-name entries give the look row with a
			// vehicle list, model names alone give the create row with those names joined in
			// amendLevel, and neither gives the look row with the list hidden. Example: an empty
			// subscribeVehicleIdName and two model names lead to the create layout.
			case 2:// 预约看车
				if (tracke.subscribeVehicleIdName != null
						&& tracke.subscribeVehicleIdName.size() >= 1) {
					lookHolder = new LookItemHolder();
					view = inflater.inflate(
							R.layout.deal_record_item_look, null);
					lookHolder.bindView(view, position, tracke, context, type,
							groupSize);
					view.setTag(lookHolder);
				} else if (tracke.subscribeVehicleModelName != null
						&& tracke.subscribeVehicleModelName.size() >= 1) {
					createHolder = new CreateItemHolder();
					view = inflater.inflate(
							R.layout.deal_record_item_creat, null);
					createHolder.bindView(view, position, tracke, context, type,
							groupSize);
					view.setTag(createHolder);
				} else {
					lookHolder = new LookItemHolder();
					view = inflater.inflate(
							R.layout.deal_record_item_look, null);
					lookHolder.bindView(view, position, tracke, context, type,
							groupSize);
					view.setTag(lookHolder);
				}
				break;
			case 3:// 复访
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);
				break;
			// Type 4 always uses the look row; an empty vehicleList only hides the nested list.
			case 4:// 来店看车
				lookHolder = new LookItemHolder();
				view = inflater.inflate(R.layout.deal_record_item_look,
						null);
				lookHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(lookHolder);
				break;

			case 5:// 预订
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 6:// 跟进
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 7:// 激活
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 8:// 退订
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);
				break;
			case 9:// 入库
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 10:// 停止拜访
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			case 11:// 换车
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			// getChildType returns only 0 to 11, so this branch is reached only when createView is
			// called directly with another value; it draws a create row.
			default:
				createHolder = new CreateItemHolder();
				view = inflater.inflate(
						R.layout.deal_record_item_creat, null);
				createHolder.bindView(view, position, tracke, context, type,
						groupSize);
				view.setTag(createHolder);

				break;
			}
			return view;
		}
	}

	/**
	 * Every call builds a new row through the factory and convertView is not reused, so no row
	 * state carries over between children. The group's trackeList size is passed as groupSize; the
	 * list is non-null here because a child exists only when it holds at least one entry.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return ItemViewFactory.createView(context, childPosition,
				getTracke(groupPosition, childPosition), getChildType(
						groupPosition, childPosition),
				records.get(groupPosition).trackeList.size());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Joins the names with "、" between items and nothing after the last; null or empty input gives
	 * an empty string. Example: ["A","B","C"] gives "A、B、C", and ["A"] gives "A".
	 */
	private static String joinNames(List<String> list) {
		String joinInfo = "";
		if (list != null && list.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size() - 1) {
					buffer.append(list.get(i)).append("、");
				} else {
					buffer.append(list.get(i));
				}
			}
			joinInfo = buffer.toString();
		}
		return joinInfo;
	}

}

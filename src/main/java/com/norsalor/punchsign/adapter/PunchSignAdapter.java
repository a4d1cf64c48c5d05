/*
 * Backs an expandable list of punch records grouped by date, with a pinned header that follows the
 * group at the top. Each group supplies dateStr and count for its header row, and a rows list
 * whose entries become child rows showing time and type; tapping a child opens
 * PunchSignDetailActivity with that row's id. replaceRecords and appendRecords change one shared
 * records list and notify the view, and appendRecords merges the next page's first group into the
 * last group when their dates match. PinnedView asks getPinnedHeaderState for a state and stores
 * per-group values through setGroupState and getGroupState.
 */
package com.norsalor.punchsign.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalor.punchsign.activity.PunchSignDetailActivity;
import com.norsalor.punchsign.bean.RecordListBean;
import com.norsalor.punchsign.util.TimeUtil;
import com.norsalor.views.PinnedView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PunchSignAdapter extends BaseExpandableListAdapter implements PinnedView.PinnedHeaderAdapter {
  /**
   * The constructor stores the caller's list itself, so both update methods change that same
   * caller-owned list.
   */
  private List<RecordListBean.Records> records = new ArrayList<RecordListBean.Records>();
  private List<RecordListBean.Records> pendingRecords;
  /**
   * Per-group values stored for PinnedView, keyed by group position. Neither update method clears
   * them.
   */
  private HashMap<Integer, Integer> pinnedStates = new HashMap<>();
  private Context context;
  private PinnedView pinnedView;

  public PunchSignAdapter(Context context, List<RecordListBean.Records> records, PinnedView pinnedView) {
    this.context = context;
    // A null list is replaced with an empty one, so the count and lookup methods never see null.
    this.records = records == null ? new ArrayList<RecordListBean.Records>() : records;
    this.pinnedView = pinnedView;
  }

  /**
   * 替换
   */
  public void replaceRecords(List<RecordListBean.Records> records) {
    if (this.records == null)
      this.records = new ArrayList<RecordListBean.Records>();
    // Clears and refills the list in place rather than swapping in a new list object.
    this.records.clear();
    if (records != null) {
      this.records.addAll(records);
    }
    this.notifyDataSetChanged();
  }

  /**
   * 添加
   */
  public void appendRecords(List<RecordListBean.Records> records) {
    if (this.records == null)
      this.records = new ArrayList<RecordListBean.Records>();
    if (records != null) {
      pendingRecords = new ArrayList<RecordListBean.Records>();
      // When the next page starts on the same date that the current last group ends with, its rows
      // are appended to that group and the group is removed from the incoming list, which changes
      // the caller's list. For example, existing groups A, B and incoming B, C give A, B, C, with
      // B's rows joined.
      if (records.size() > 0 && this.records.size() > 0
          && this.records.get(this.records.size() - 1).dateStr.equals(records.get(0).dateStr)) {
        this.records.get(this.records.size() - 1).rows.addAll(records.get(0).rows);
        records.remove(0);
      }
      this.records.addAll(records);
    }
    this.notifyDataSetChanged();
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {
    return records.get(groupPosition).rows.get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Returns 0 when there are no groups at all, and otherwise the row count of the given group.
    return records.size() > 0 ? (records.get(groupPosition).rows.size() > 0 ? records.get(groupPosition).rows.size() : 0)
        : 0;
  }

  @Override
  public Object getGroup(int groupPosition) {
    return records.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return records.size() > 0 ? records.size() : 0;
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent) {
    // 缓存布局
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    ChildViewHolder childViewHolder;
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.punch_sign_list_item, null);
      childViewHolder = new ChildViewHolder();
      childViewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
      childViewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
      childViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
      convertView.setTag(childViewHolder);
    } else {
      childViewHolder = (ChildViewHolder) convertView.getTag();
    }
    // 加载数据
    TimeUtil.toAmPm(records.get(groupPosition).rows.get(childPosition).recordTime);
    // Each lookup is wrapped so that a failed lookup shows blank text instead of breaking the
    // list.
    try {
      childViewHolder.timeText.setText(records.get(groupPosition).rows.get(childPosition).recordTime);
    } catch (Exception e) {
      e.printStackTrace();
      childViewHolder.timeText.setText("");
    }
    try {
      childViewHolder.typeText.setText(records.get(groupPosition).rows.get(childPosition).typeName);
    } catch (Exception e) {
      e.printStackTrace();
      childViewHolder.typeText.setText("");
    }
    // 项点击事件
    childViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(context, PunchSignDetailActivity.class);
          intent.putExtra("id", records.get(groupPosition).rows.get(childPosition).id);
          context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    return convertView;
  }

  /**
   * 子布局视图缓存
   */
  private static class ChildViewHolder {
    TextView timeText;
    TextView typeText;
    RelativeLayout itemLayout;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    // 缓存布局
    GroupViewHolder groupHolder;
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.pinned_group_view, null);
      groupHolder = new GroupViewHolder();
      groupHolder.dateText = (TextView) convertView.findViewById(R.id.tv_group);
      groupHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
      convertView.setTag(groupHolder);
    } else {
      groupHolder = (GroupViewHolder) convertView.getTag();
    }
    // 加载数据
    try {
      groupHolder.dateText.setText(records.get(groupPosition).dateStr);
    } catch (Exception e) {
      e.printStackTrace();
      groupHolder.dateText.setText("");
    }
    try {
      // The header count comes from the group's count field, not from the size of rows.
      groupHolder.countText.setText("共计" + records.get(groupPosition).count + "次");
    } catch (Exception e) {
      e.printStackTrace();
      groupHolder.countText.setText("");
    }
    return convertView;
  }

  @Override
  public int getPinnedHeaderState(int groupPosition, int childPosition) {
    // The checks run in this order. For a group with 3 children, child 2 gives 2, child 0 gives 1,
    // and child -1 (INVALID_POSITION, the group row itself) gives 0 only while the group is
    // collapsed. For a group with no rows, child -1 gives 2, because 0 - 1 equals INVALID_POSITION
    // and the first check wins.
    if (childPosition == getChildrenCount(groupPosition) - 1) {
      return 2;
    }
    if (childPosition == AbsListView.INVALID_POSITION && !pinnedView.isGroupExpanded(groupPosition)) {
      return 0;
    }
    return 1;
  }

  @Override
  public void configurePinnedHeader(View view, int groupPosition, int childPosition, int alpha) {
    // Fills the given pinned header view, which must contain tv_head and tv_count, with the same
    // date and count text that getGroupView shows.
    TextView head = (TextView) view.findViewById(R.id.tv_head);
    TextView count = (TextView) view.findViewById(R.id.tv_count);
    try {
      head.setText(records.get(groupPosition).dateStr);
    } catch (Exception e) {
      e.printStackTrace();
      head.setText("");
    }
    try {
      count.setText("共计" + records.get(groupPosition).count + "次");
    } catch (Exception e) {
      e.printStackTrace();
      count.setText("");
    }
  }

  @Override
  public void setGroupState(int groupPosition, int show) {
    pinnedStates.put(groupPosition, show);
  }

  @Override
  public int getGroupState(int groupPosition) {
    // Groups that were never set report 0.
    Integer show = 0;
    if (this.pinnedStates.containsKey(groupPosition)) {
      show = pinnedStates.get(groupPosition);
    }
    return show;
  }

  /**
   * 分组布局视图缓存
   */
  private static class GroupViewHolder {
    TextView dateText;
    TextView countText;
  }
}

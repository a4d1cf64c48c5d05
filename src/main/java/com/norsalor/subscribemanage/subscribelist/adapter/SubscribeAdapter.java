/*
 * Binds appointment rows (SubscribeBean) into a list view and wires each row's actions. The
 * adapter keeps its own list, which the constructor fills, setData replaces and addData extends,
 * and getCount and getView read from it. getView reuses row views through a ViewHolder stored in
 * the view's tag, fills each text field, and uses the appointment status code to pick which
 * feedback button to show. The row buttons log an analytics event, then open the appointment
 * feedback screen, the car feedback screen, or the phone dialer through callPhone and
 * startActivitySafely.
 */
package com.norsalor.subscribemanage.subscribelist.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.norsalor.subscribemanage.feedback.activity.LookCarFeedbackActivity;
import com.norsalor.subscribemanage.feedback.activity.SubscribeFeedBackActivity;
import com.norsalor.subscribemanage.subscribelist.bean.SubscribeBean;
import com.ixberel.toolsmodule.permission.PermissionRequester;
import com.ucs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约适配器
 */

public class SubscribeAdapter extends BaseAdapter {
  /**
   * This activity serves as the context for inflating rows, starting screens, analytics events and
   * the call-permission request.
   */
  private Activity activity;
  private LayoutInflater inflater; // 视图容器
  /**
   * The adapter's own list, separate from the caller's list: later adds to or removals from the
   * caller's list do not show here.
   */
  private List<SubscribeBean> subscribeList;

  /**
   * The list is raw, so its elements are only checked when getView assigns one to a SubscribeBean;
   * a null list gives an empty adapter.
   */
  public SubscribeAdapter(Activity context, List list) {
    activity = context;
    //创建视图容器并设置上下文
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    subscribeList = new ArrayList<>();
    if (null != list) {
      subscribeList.addAll(list);
    }
  }

  /**
   * 替换新数据
   */
  public void setData(List<SubscribeBean> newlist) {
    if (subscribeList == null) {
      subscribeList = new ArrayList<>();
    }
    // Clearing first makes this a replacement rather than an append; an empty or null newlist
    // leaves the adapter empty.
    subscribeList.clear();
    if (null != newlist) {
      subscribeList.addAll(newlist);
    }
    // Must follow the mutation so the list view asks again for count and rows.
    notifyDataSetChanged();
  }

  /**
   * 追加新数据
   */
  public void addData(List<SubscribeBean> newlist) {
    if (subscribeList == null) {
      subscribeList = new ArrayList<>();
    }
    if (null != newlist) {
      // New rows go after the existing ones, so earlier rows keep their positions.
      subscribeList.addAll(newlist);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Returns 0 for both null and empty, so the list draws no rows.
    return subscribeList != null && subscribeList.size() > 0 ? subscribeList.size() : 0;
  }

  @Override
  public Object getItem(int i) {
    // An out-of-range i on a non-empty list makes ArrayList.get throw IndexOutOfBoundsException
    // rather than return null.
    return subscribeList != null && subscribeList.size() > 0 ? subscribeList.get(i) : null;
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // Rows are inflated and looked up only once; recycled views get their holder back from the tag
    // set below.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.list_item_subscribe, null);
      viewHolder = new ViewHolder();
      viewHolder.carNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_subscribe_car_num);
      viewHolder.subscribeNumLayout = (LinearLayout) convertView.findViewById(R.id.ll_subscribe_num);
      viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
      viewHolder.phoneText = (TextView) convertView.findViewById(R.id.phone);
      viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
      viewHolder.subscribeIdText = (TextView) convertView.findViewById(R.id.subscribe_id);
      viewHolder.storeText = (TextView) convertView.findViewById(R.id.store);
      viewHolder.receiverText = (TextView) convertView.findViewById(R.id.receiver);
      viewHolder.carNumText = (TextView) convertView.findViewById(R.id.car_num);
      viewHolder.subscribeTimeText = (TextView) convertView.findViewById(R.id.subscribe_time);
      viewHolder.subscribeNumText = (TextView) convertView.findViewById(R.id.subscribe_num);
      viewHolder.contactCustomerText = (TextView) convertView.findViewById(R.id.contact_customer);
      viewHolder.reservationFeedbackText = (TextView) convertView.findViewById(R.id.reservation_feedback);
      viewHolder.carFeedbackText = (TextView) convertView.findViewById(R.id.car_feedback);
      viewHolder.channelManagerText = (TextView) convertView.findViewById(R.id.channelmanager);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    if (subscribeList != null && subscribeList.size() > 0) {
      // This is final so the click listeners below capture this row's bean.
      final SubscribeBean bean = subscribeList.get(position);
      if (bean != null) {
        // Each field is reset to "" when empty, so a recycled row never keeps the previous row's
        // text.
        if (!StringUtil.isEmpty(bean.customerName)) {
          viewHolder.nameText.setText(bean.customerName);
        } else {
          viewHolder.nameText.setText("");
        }
        if (!StringUtil.isEmpty(bean.customerTel)) {
          viewHolder.phoneText.setText(bean.customerTel);
        } else {
          viewHolder.phoneText.setText("");
        }
        if (!StringUtil.isEmpty(bean.appointmentNo)) {
          viewHolder.subscribeIdText.setText(bean.appointmentNo);
        } else {
          viewHolder.subscribeIdText.setText("");
        }
        if (!StringUtil.isEmpty(bean.appointmentTime)) {
          viewHolder.subscribeTimeText.setText(bean.appointmentTime);
        } else {
          viewHolder.subscribeTimeText.setText("");
        }
        if (!StringUtil.isEmpty(bean.applyDept)) {
          viewHolder.storeText.setText(bean.applyDept);
        } else {
          viewHolder.storeText.setText("");
        }
        if (!StringUtil.isEmpty(bean.channelManagerName)) {
          viewHolder.channelManagerText.setText(bean.channelManagerName);
        } else {
          viewHolder.channelManagerText.setText("");
        }
        if (null != bean.appointmentStatus) {
          //依据预约单状态决定显示预约反馈按钮、车辆反馈按钮,或两者都隐藏
          if (bean.appointmentStatus == 1) {
            viewHolder.reservationFeedbackText.setVisibility(View.VISIBLE);
            viewHolder.carFeedbackText.setVisibility(View.GONE);
          } else if (bean.appointmentStatus == 2 || bean.appointmentStatus == 5) {
            viewHolder.reservationFeedbackText.setVisibility(View.GONE);
            viewHolder.carFeedbackText.setVisibility(View.VISIBLE);
          } else if (bean.appointmentStatus == 3 || bean.appointmentStatus == 4 || bean.appointmentStatus == 6) {
            viewHolder.reservationFeedbackText.setVisibility(View.GONE);
            viewHolder.carFeedbackText.setVisibility(View.GONE);
          }
        } else {
          // A null status hides both feedback buttons.
          viewHolder.reservationFeedbackText.setVisibility(View.GONE);
          viewHolder.carFeedbackText.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(bean.appointmentStatusStr)) {
          viewHolder.statusText.setText(bean.appointmentStatusStr);
        } else {
          viewHolder.statusText.setText("");
        }
        if (!StringUtil.isEmpty(bean.receptionName)) {
          viewHolder.receiverText.setText(bean.receptionName);
        } else {
          viewHolder.receiverText.setText("");
        }
        //成交车数判断,当值为0时不显示
        if (bean.isShowBuyCarNum == 0) {
          viewHolder.carNumLayout.setVisibility(View.GONE);
        } else {
          viewHolder.carNumLayout.setVisibility(View.VISIBLE);
          if (null != bean.buyCarNum) {
            // Concatenating with "" turns the number into text, e.g. 3 becomes "3".
            viewHolder.carNumText.setText(bean.buyCarNum + "");
          } else {
            viewHolder.carNumText.setText("0");
          }
        }
        //预约车数判断,当值为0时不显示
        if (bean.isShowAppointmentCarNum == 0) {
          viewHolder.subscribeNumLayout.setVisibility(View.GONE);
        } else {
          viewHolder.subscribeNumLayout.setVisibility(View.VISIBLE);
          if (null != bean.appointmentCarNum) {
            viewHolder.subscribeNumText.setText(bean.appointmentCarNum + "");
          } else {
            viewHolder.subscribeNumText.setText("0");
          }
        }

      }

      //预约反馈功能按钮
      viewHolder.reservationFeedbackText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //友盟预约列表页,预约反馈点击统计
          MobclickAgent.onEvent(activity, "FX_SUBSCRIBE_RESERVATION_FEEDBACK");
          // A failure to start the screen is caught and only its stack trace is printed, so the
          // list stays usable.
          try {
            Intent i = new Intent(activity, SubscribeFeedBackActivity.class);
            // The appointment id travels under this key, and the feedback screen has to read the
            // same key.
            i.putExtra("subscribe_item_order_id", bean.id);
            activity.startActivity(i);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      //车辆反馈功能按钮
      viewHolder.carFeedbackText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //友盟预约列表页,车辆反馈点击统计
          MobclickAgent.onEvent(activity, "FX_SUBSCRIBE_CAR_FEEDBACK");
          try {
            Intent i = new Intent(activity, LookCarFeedbackActivity.class);
            // The car feedback screen receives the appointment id and the bean's did under the
            // keys look_item_order_id and delears_id.
            i.putExtra("look_item_order_id", bean.id);
            i.putExtra("delears_id", bean.did);
            activity.startActivity(i);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }

    // At click time the contact listener reads the number from this holder's phoneText, the text
    // currently shown, rather than from a bean.
    final ViewHolder finalViewHolder = viewHolder;
    //联系客户功能
    viewHolder.contactCustomerText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //友盟预约列表页,联系客户点击统计
        MobclickAgent.onEvent(activity, "FX_SUBSCRIBE_CONTACT_CUSTOMER");
        //联系客户拨打电话
        if (!StringUtil.isEmpty(finalViewHolder.phoneText.getText().toString().trim())) {
          callPhone(SubscribeAdapter.this.activity, finalViewHolder.phoneText.getText().toString().trim());
        }
      }
    });
    return convertView;
  }

  /**
   * This returns the live internal list; changes made through it show only after
   * notifyDataSetChanged.
   */
  public List<SubscribeBean> getData() {
    return subscribeList;
  }

  /**
   * A static holder keeps no reference to the adapter; each instance caches one row's views.
   */
  static class ViewHolder {
    LinearLayout carNumLayout;//成交车数
    LinearLayout subscribeNumLayout;//预约数
    TextView nameText;//客户姓名
    TextView phoneText;//联系电话
    TextView statusText;//预约状态文本
    TextView subscribeIdText;//预约单号文本
    TextView storeText;//给哪个店做的预约
    TextView receiverText;//接待人员文本
    TextView carNumText;//成交车数文本
    TextView subscribeTimeText;//预约到达时间文本
    TextView subscribeNumText;//预约数文本
    TextView contactCustomerText;//联系客户按钮
    TextView reservationFeedbackText;//预约反馈按钮
    TextView carFeedbackText;//车辆反馈按钮
    TextView channelManagerText;//所属渠道经理文本
  }

  /**
   * 联系客户拨打电话
   *
   * @param activity
   * @param phoneNumber
   */
  private void callPhone(Activity activity, String phoneNumber) {
    // The dialer starts only when the permission requester returns true.
    if (PermissionRequester.create(activity)
        .requestPermission(16, Manifest.permission.CALL_PHONE)) {
      // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
      // number 12345 becomes the URI tel:12345.
      startActivitySafely(
          activity,
          Intent.ACTION_DIAL,
          Uri.parse("tel:" + phoneNumber),
          activity.getString(R.string.custemedetail_phone_error)
      );
    }
  }

  /**
   * 打入电话后启动Activity防崩溃
   *
   * @param activity    context
   * @param action      Action of intent
   * @param uri         Uri of intent
   * @param errorPrompt Error prompt when there is no responder for intent
   */
  private void startActivitySafely(Activity activity, String action, Uri uri, String errorPrompt) {
    // Any exception, for example when no app handles the intent, shows errorPrompt as a toast
    // instead of crashing.
    try {
      Intent intent = new Intent();
      intent.setAction(action);
      intent.setData(uri);
      activity.startActivity(intent);
    } catch (Exception e) {
      ToastUtil2.show(activity, errorPrompt);
      e.printStackTrace();
    }
  }
}

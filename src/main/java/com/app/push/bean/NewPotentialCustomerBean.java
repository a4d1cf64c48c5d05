/*
 * Serializable payload for a new-potential-customer push: title, content and arrival time, plus a
 * default icon and the customer list screen to open.
 */
package com.app.push.bean;

import com.app.activity.customer.CustomerListActivity;
import com.ucs.R;

import java.io.Serializable;

public class NewPotentialCustomerBean implements Serializable {

    /** 推送消息标题 */
    public String title;

    /** 推送消息内容 */
    public String content;

    /** 推送消息到来时间 */
    public long deliverTime;

    /** 推送的图标 */
    public int iconID = R.drawable.push_icon;

    /** 跳转目标的类 */
    public Class skipClass = CustomerListActivity.class;
}

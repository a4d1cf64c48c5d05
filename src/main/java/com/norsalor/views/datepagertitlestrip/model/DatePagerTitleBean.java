/*
 * A serializable date tab: its date text, week text and selected flag.
 */
package com.norsalor.views.datepagertitlestrip.model;

import java.io.Serializable;

public class DatePagerTitleBean implements Serializable{
    // 日期
    public String date;
    // 星期
    public String week;

    // 是否被选中
    public boolean isSelect;
}

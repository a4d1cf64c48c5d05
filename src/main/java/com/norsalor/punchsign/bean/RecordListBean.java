/*
 * Holds one page of the list response: paging totals plus records grouped by date, each group with
 * its rows and count.
 */
package com.norsalor.punchsign.bean;

import java.io.Serializable;
import java.util.List;

public class RecordListBean implements Serializable {
  public Integer total;//行数
  public Integer curPage;//当前页
  public Integer pageSize;//页面行数
  public List<Records> list;//结果列表

  public class Records implements Serializable {

    public String dateStr;//日期
    public List<RecordsItemBean> rows;//日期里面的记录
    public Integer count;//记录条数
  }
}

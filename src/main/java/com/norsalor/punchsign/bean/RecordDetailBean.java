package com.norsalor.punchsign.bean;

import java.io.Serializable;

/**
 * Data for a single punch record, identified by id, including its position and type.
 */
public class RecordDetailBean implements Serializable {
  public Long id; //记录id
  public String recordDate;//记录日期
  public String recordTime;//记录时间
  public String address;//定位点
  public Integer type;//类型
  public String typeName;//类型名称
  public String remark;//备注
  public double lat;//纬度
  public double lng;//经度
}

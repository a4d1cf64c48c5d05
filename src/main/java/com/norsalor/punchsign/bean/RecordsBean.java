/*
 * Holds a date and the records made on it, each record with type, time, period and date strings.
 */
package com.norsalor.punchsign.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器返回字段名称，小写字母开头，骆驼峰命名
 */

public class RecordsBean implements Serializable {

  public String date;

  public ArrayList<Record> records;

  public class Record implements Serializable {
    public String type;
    public String time;
    public String period;
    public String date;
  }

}

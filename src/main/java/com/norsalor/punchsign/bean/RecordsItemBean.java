/*
 * One record row: its time, id and type name.
 */
package com.norsalor.punchsign.bean;

import java.io.Serializable;

public class RecordsItemBean implements Serializable {
  public String recordTime;//记录时间
  public Long id;//记录id
  public String typeName;//类型
}

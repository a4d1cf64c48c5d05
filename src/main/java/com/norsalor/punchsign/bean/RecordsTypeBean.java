/*
 * A record type option pairing a display name with its value.
 */
package com.norsalor.punchsign.bean;

import java.io.Serializable;

/**
 * 签到签退类型
 */

public class RecordsTypeBean implements Serializable {

  public String name;
  public Integer value;
}

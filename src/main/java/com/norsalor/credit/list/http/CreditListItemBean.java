/*
 * One credit application row as parsed from the list reply, with dealer and contact details,
 * timestamps, and the application and efficiency statuses with their display names.
 */
package com.norsalor.credit.list.http;

import java.io.Serializable;

public class CreditListItemBean implements Serializable {
    public Long creditId;
    public String distName;
    public String contacts;
    public String telephone;
    public String applicationTime;
    public String createTime;
    public String updateTime;
    public Integer creditApplyStatus;
    public String creditApplyStatusName;
    public String efficientStatusStr;
    public Integer efficientStatus;
}

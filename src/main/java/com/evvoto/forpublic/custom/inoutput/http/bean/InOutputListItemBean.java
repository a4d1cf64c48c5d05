/*
 * Plain serializable holder for one stock in/out list entry; callers read and write its public
 * fields directly, with no checks.
 */
package com.evvoto.forpublic.custom.inoutput.http.bean;

import java.io.Serializable;

/**
 * 出入库的列表Item
 */
public class InOutputListItemBean implements Serializable{
    public String carNo;
    public String orderNum;
    public String sourceOrder;
    public int typeStatus;
    public String operatorName;
    public String operateTime;
    public int allNum;
    public int waitNum;
}

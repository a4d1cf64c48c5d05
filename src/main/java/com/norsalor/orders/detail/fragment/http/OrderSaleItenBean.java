/*
 * One order row in the search list; id is passed to the detail page, and the strings are shown as
 * they are.
 */
package com.norsalor.orders.detail.fragment.http;

import java.io.Serializable;

public class OrderSaleItenBean implements Serializable {

    public Long id;
    public String distName;
    public String creditLevelStr;
    public String saleOrderStatusStr;
    public String OrderNo;
    public String createTime;
    public String payTypeStr;
    public String offerStore;

}

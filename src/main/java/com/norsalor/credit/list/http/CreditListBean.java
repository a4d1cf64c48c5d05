/*
 * One page of the credit list reply: the total number of matching records, used for paging, and
 * the rows of this page.
 */
package com.norsalor.credit.list.http;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditListBean implements Serializable {
    public Integer total;
    public ArrayList<CreditListItemBean> list;
}

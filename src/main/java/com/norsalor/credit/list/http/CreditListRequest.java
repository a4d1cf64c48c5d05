/*
 * Request body for one credit list page: list type, keywords, a page number starting at 1, the
 * page size and the user id.
 */
package com.norsalor.credit.list.http;

import java.io.Serializable;

public class CreditListRequest implements Serializable{
    public Integer type;

    public String keywords;
    public int page;
    public int size;
    public Long userId;
}

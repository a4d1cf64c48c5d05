/*
 * Request body for the credit-level list call, carrying only the user id.
 */
package com.norsalor.credit.detail.http.rank;

import java.io.Serializable;

public class CreditRankGetRequest implements Serializable{

    // 经销商id
    public Long userId;
}

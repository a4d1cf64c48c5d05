/*
 * One instalment-period choice of a finance product, as an id and a term.
 */
package com.norsalor.orders.detail.finance.http.info;

import java.io.Serializable;

public class LoanDuration implements Serializable {
    public Integer termId; // 分期时间Id
    public Integer term; // 分期时间
}

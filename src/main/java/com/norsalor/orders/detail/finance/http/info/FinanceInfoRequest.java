/*
 * Request body asking for one distributor's finance products and credit.
 */
package com.norsalor.orders.detail.finance.http.info;

import java.io.Serializable;

public class FinanceInfoRequest implements Serializable {
    public Long userId; // 当前登录用户Id
    public Long distId; // 分销商Id
}

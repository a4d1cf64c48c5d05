/*
 * One down-payment choice offered by a finance product, as an id, a rate value and a display name.
 */
package com.norsalor.orders.detail.finance.http.info;

import java.io.Serializable;

public class DownPaymentRate implements Serializable {
    public Integer downRepaymentRateId; // 首付比例Id
    public Integer downRepaymentRate;// 首付比例
    public String downRepaymentRateName;// 首付比例名称
}

/*
 * One finance product with its scheme id and the lists of instalment periods and down-payment
 * rates a user picks from.
 */
package com.norsalor.orders.detail.finance.http.info;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable {
    public Integer productId; // 产品Id
    public String productName; // 产品名称
    public ArrayList<LoanDuration> loanDurationList; // 分期时间列表
    public ArrayList<DownPaymentRate> downPaymentRateList; // 首付比例列表
    public Integer schemeId; // 金融方案Id
}

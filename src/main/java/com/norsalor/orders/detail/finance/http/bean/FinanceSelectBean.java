/*
 * Plain holder for a chosen finance product, down-payment rate and period, each with its id.
 */
package com.norsalor.orders.detail.finance.http.bean;

import java.io.Serializable;

/**
 * 金融产品
 */
public class FinanceSelectBean  implements Serializable {
    public  int  productID;//产品ID
    //首付比例
    public  int downPay;//首付比例
    public  int downPayID;

    public  int period;//分期时间
    public  int periodID;
}

/*
 * A distributor's finance offer: the products it may use, each with its own period and
 * down-payment choices, plus credit dates, validity, city and balance.
 */
package com.norsalor.orders.detail.finance.http.info;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributorFinanceProductsDto implements Serializable {
    public ArrayList<Product> distributorProductList;// 金融产品列表
    public String creditTimeStart;// 金融查询申请日期
    public String creditTimeEnd;// 金融查询有效日期
    public String creditValidity;// 授信有效期
    public Integer financeCityId;// 城市id
    public String creditBalance; // 授信总额度
}

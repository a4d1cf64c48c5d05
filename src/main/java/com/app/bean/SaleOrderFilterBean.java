package com.app.bean;

import java.io.Serializable;

/**
 * 销售顾问接车保存的筛选数据
 * dataValue：0根据车辆排序查询1根据订单到期时间排序查询
 */
public class SaleOrderFilterBean implements Serializable {
	public String dataValue; //具体的值
	/**
	 * Meaning of dataValue depends on this type code.
	 */
	public Integer dataTypeId; //类型 3.支付方式 5.跟单排序 4.拿车百分比
}

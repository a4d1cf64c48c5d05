/*
 * One promotion, gift or discount, with deposit, amount, type code and a time window held as
 * strings.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 活动 礼品或优惠
 */
public class PromotionInfoVO implements Serializable {
	public Integer Id;
	public String name;
	public String pname;
	public String topic;
	public String remark;
	public Double earnestMoney;
	public String endTime;
	public String startTime;
	public Double amount;
	public int type;
}

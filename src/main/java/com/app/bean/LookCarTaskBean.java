/*
 * Paged list of car viewing tasks; each LookCarItem carries a customer's level, preferred brands
 * and models, deposit vehicles and follow-up time.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 看车任务 bean
 */
public class LookCarTaskBean implements Serializable {

	public Integer listSize;

	/**
	 * pageSize and curpage are strings here, unlike the Integer totals.
	 */
	public String pageSize;

	public String curpage;

	public Integer totalPage;

	public List<LookCarItem> lookCarList = new ArrayList<>();

	/**
	 * Inner non-static class; its instances need an enclosing LookCarTaskBean.
	 */
	public class LookCarItem implements Serializable {
		public String encodeId;//加密id
		public String memberId;
		public int storeCustomerNum;//客户数量
		public String memberName;
		public String levelName;//级别
		public String levelCode;//级别码
		public List<String> brandName;//品牌
		public List<String> vehicleModel;//车型
		public List<VehicleListItem> vehicleInfo;//订金客户
		public String planTrackerTime;//计划跟进时间
		public String type;
		public String mobile;//手机号码
		public String customerStatus;
		public String createTime;
	}

}

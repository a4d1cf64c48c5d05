/*
 * Customer follow-up history: total customers, record count and a list of Tracke entries, each
 * with communication detail, appointment times, level, intended models and reserved or deposit
 * vehicles.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员历史跟进（第一部分的数据）
 */
public class MemberTrackeBean implements Serializable {

	public Integer storeCustomerNum;  //客户总数
	public Integer recordNum; //跟进记录
	public List<Tracke> trackeList = new ArrayList<>();

	/**
	 * Inner non-static class, so each entry needs an enclosing MemberTrackeBean.
	 */
	public class Tracke implements Serializable {

		public Integer Id;
		public String communicateDetail;//沟通详情
		public String tackerType;
		public String planTrackerTime; //预约时间
		public String subscribeLookcarTime; //预约看车时间
		public String createTime;
		public String levelName;//当前客户等级
		public String memberId;
		public List<VehicleListItem> subscribeVehicleIdName = new ArrayList<VehicleListItem>();//预约
		public List<String>  subscribeVehicleModelName;//意向车型
		public String userName; //跟进人
		public List<VehicleListItem> vehicleList = new ArrayList<VehicleListItem>();//订金车辆

	}

}

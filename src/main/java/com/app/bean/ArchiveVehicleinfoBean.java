package com.app.bean;

import java.io.Serializable;

/**
 * Archive fields of a vehicle; status and id fields are boxed Integers and stay null when the
 * server leaves them out.
 */
public class ArchiveVehicleinfoBean implements Serializable {

	public String vehicleId; //车辆ID
	public Integer car_status; //是否上架
	public Integer stock_status; //出库状态
	public String car_address; //车辆所在位置
	public Integer productLine; //生产线
	public Integer vehicleTax; //车辆附加费
	public String inspectiondate; //年检/保养到期时间
	public String qiangxiandate; //交强险有效期
	public String shangyexiandate; //商业险到期时间
	public String settle_date; //本店入库日期
	public Integer setup_status; //买卖状态
	public String procedure_setup_name; //结算形态
	public String setupStatusName; //买卖形态
	public Integer procedure_setup; //结算形态Id
	public String stockStatusName; //出库状态名称
	public String productLineName; //生产线名称
	public String registerDate; //登记日期


}

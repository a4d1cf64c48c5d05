package com.app.bean;

import java.io.Serializable;

/**
 * Basic vehicle record; the field names mix snake_case and camelCase to match the keys as
 * received.
 */
public class BasicVehicleinfoBean implements Serializable {
	public String vehicleId;  //车辆ID
	public String autoNo;  //发动机号
	public String carno;  //车牌号
	public String frame_no;  //VIN码
	public String brandEname; //品牌名
	public String seriesEname; //车型
	public String use_nature_name;  //使用用途name
	public  String miles;  //里程
	public String discharge_standard_code;  //排放标准code
	public String discharge_standard_name;  //排放标准name
	public String use_nature;  //使用用途code
	public String isinstock;  //是否在库
	public Integer vehicleTax; //车辆附加费
	public  String cardesc;  //车况
	public Integer productLine; //生产线
	public String productLineName; //生产线名称

}

/*
 * Customer edit record with ids and codes as nullable Integers, so an absent value stays null
 * instead of 0.
 */
package com.app.bean;

import java.io.Serializable;

public class MemberInfoDto implements Serializable {
	public Integer id;
	public String memberName;
	public String infoSourceName;//客户来源
	public Integer sourceCode; //客户来源码
	/**
	 * Codes here are Integers, while CustomerInfoBean keeps the same codes as strings; convert
	 * them when copying between the two.
	 */
	public Integer typeCode;	//客户类型码
	public String typeName;//客户类型
	public String employeeName;//业务员
	public Integer employeeId;//业务员id
	public Integer cityId;
	public String city;
	public Integer provinceId;
	public String province;
	public Integer countyId;
	public String county;
	public Integer existBargain;//议价3个月列表（是否议价过0=否，1=是）
	public String mobile;
	public String tel;//联系电话
	public Integer infoSourceCode;//供应商码
	public String sourceName;//供应商
	public Integer levelCode;
	public String levelName;
	public String remarks;//备注
	public Integer sex;
	public String person;//紧急联系人
	public String email;

}

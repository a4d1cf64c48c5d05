/*
 * Customer detail record: identity, contact, region, source, assigned employee and department,
 * plus attached activity gifts.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
public class CustomerInfoBean implements Serializable {
	public String memberName;
	public String employeeName;
	public String employeeId;
	public String id;
	/**
	 * Region ids are primitive ints, so a missing value reads as 0, while the other ids stay
	 * strings.
	 */
	public int cityId;
	public String city;
	public int provinceId;
	public String province;
	public String address;
	public String mobile;
	public String typeCode;

	public Integer existBargain;
	public String remarks;
	public String tel;
	public String sex;
	public String email;
	public int countyId;
	public String county;
	public String identityNo;
	public String identityType;
	public String identityTypeName;

	public String userId; // 用户Id
	public String status;
	public String sourceCode;
	public String sourceName;
	public String typeName;
	public String code;
	public String deptId;
	public String person;
	public String userDeptId;
	public String groundPromotionName;
	public String weixin;
	/**
	 * Capitalised name, unlike infoSourceCode below; any name-based mapping must match it exactly.
	 */
	public String InfoSourceName;
	public String infoSourceCode;
	public String partTimersMobile; // 客户兼职电话

	/**
	 * Null until set; there is no default list.
	 */
	public List<ActivityGiftBean> activityGiftList;

}

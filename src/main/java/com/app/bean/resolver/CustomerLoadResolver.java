/*
 * Wraps an inner bean with member and employee ids, a status, an employee name and a
 * MemberInfoDto.
 */
package com.app.bean.resolver;

import com.app.bean.MemberInfoDto;

/**
 * <pre>
 * 描    述：客户载脱接口返回实体
 * ================================================
 */ 

public class CustomerLoadResolver extends BaseResolver{
	public MemberInfoBean re;
	public class MemberInfoBean {
		public Integer memberId;
		public Integer status;
		public MemberInfoDto memberInfo;
		public Long employeeId;
		public String employeeName;
	}
}

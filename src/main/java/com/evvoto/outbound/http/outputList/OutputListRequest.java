package com.evvoto.outbound.http.outputList;

import java.io.Serializable;

/** 出库列表接口的请求 */
public class OutputListRequest implements Serializable {

	/**
	 * 用户id
	 */
	public String employeeId;

	/**
	 * 部门id
	 */
	public String deptId;

	/**
	 * 列表类型；0：待出库；1：已出库
	 */
	public int type;

	/**
	 * 页码
	 */
	public int pageNum;

	/**
	 * 每页数量
	 */
	public int pageSize;

}

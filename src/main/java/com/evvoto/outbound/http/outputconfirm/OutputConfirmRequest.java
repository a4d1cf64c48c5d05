package com.evvoto.outbound.http.outputconfirm;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 出库确认接口请求 */
public class OutputConfirmRequest implements Serializable {

	/**
	 * 用户编号（员工id）
	 */
	public String employeeId;
	
	/**
	 * 订单号
	 */
	public String orderNum;
	
	/**
	 * 扫描了的产品二维码：map1：{"qrcode":值}
	 */
	public List<Map<String,String>> outProductList;
	
}

package com.evvoto.outbound.http.outputdetail;

import java.io.Serializable;

/** 出库单详情接口的请求 */
public class OutputDetailRequest implements Serializable {

	/**
	 * 订单号
	 */
	public String orderNum;

}

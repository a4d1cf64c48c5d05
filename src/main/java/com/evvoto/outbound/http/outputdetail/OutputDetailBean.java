package com.evvoto.outbound.http.outputdetail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出库单详情
 * 
 *
 */
public class OutputDetailBean implements Serializable {
	
	/**出库单号**/
	public String orderNum;
	
	/**来源单号**/
	public String sourceOrder;
	
	/**出库类型**/
	public String typeStatus;
	
	/**车牌号**/
	public String carNo;

	/**操作人**/
	public String operatorName;
	
	/**操作人id**/
	public int operator;
	
	/**操作时间**/
	public String operateTime;
	
	/**待出信息**/
	public ArrayList<OutputDetailProItemBean> waitProductList;
	
	/**已出信息**/
	public ArrayList<OutputDetailProItemBean> finishProductList;

}

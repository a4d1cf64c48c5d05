package com.evvoto.outbound.http.outputdetail;

import java.io.Serializable;

/**
 * 出库单详情的货品
 * 
 *
 */
public class OutputDetailProItemBean  implements Serializable{
	
	/**货品名称**/
	public String componentName;
	
	/**编码**/
	public String componentId;
	
	/**规格**/
	public String specification;
	
	/**车型**/
	public String matchModels;
	
	/**OE码**/
	public String oemCode;
	
	/**批次号**/
	public String batchNo;
	
	/**品牌**/
	public String brandName;
	
	/**应出数量**/
	public int num;
	
	/**单位**/
	public String unit;
	
	/**货位**/
	public String positionName;
	
	/**已扫描数量**/
	public int scannedNum;
	
	/**QR**/
	public String qrcode;
	
	/**产品编号**/
	public String productNo;

}

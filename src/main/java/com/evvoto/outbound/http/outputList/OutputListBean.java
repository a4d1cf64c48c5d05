package com.evvoto.outbound.http.outputList;

import com.evvoto.forpublic.custom.inoutput.http.bean.InOutputListItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 出库列表
 *
 */
public class OutputListBean implements Serializable{
	
	/**列表**/
	public ArrayList<InOutputListItemBean> OutOrderList;
	
	/**页码**/
	public int pageNum;
	/**每页条数**/
	public int pageSize;
	/**总记录条数**/
	public int totalNum;

}

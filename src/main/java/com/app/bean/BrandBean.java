package com.app.bean;

import java.io.Serializable;

/**
 * 品牌
 */
public class BrandBean implements Serializable {

	/**
	 * Brand entry; sort is optional and may be null.
	 */
	public String id;
	public String englishName; //英文名称
	public String brandIndex; //品牌索引
	public String brandName; //品牌名称
	public String brandMemo;//品牌描述
	public String sort; //品牌排序。非必传
	public String url;

}

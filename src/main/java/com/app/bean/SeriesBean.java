/*
 * Describes one vehicle series: its id, names, owning brand id and brand name, picture path and
 * recommendation flag, with the ids held as strings.
 */
package com.app.bean;

import java.io.Serializable;

public class SeriesBean implements Serializable {

	/**
	 * 表示车系的Id
	 */
	public String id;
	/**
	 * 表示车系名称
	 */
	public String seriesName;
	/**
	 * 表示车系首字母
	 */
	public String seriesEName;
	/**
	 * 表示车系对应的品牌Id
	 */
	public String brandId;
	/**
	 * 车系图片路径
	 */
	public String url;
	/**
	 * 是否推荐车系
	 */
	public Integer isRecommen;
	/**
	 * 对应品牌名称
	 */
	public String brandEName;
}

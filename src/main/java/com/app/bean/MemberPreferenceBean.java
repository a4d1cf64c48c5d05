/*
 * Customer's purchase preferences: brand, series and model ids with their names, buying time and
 * budget range; on finalization it passes itself to ResultMessageUtil.clearFields.
 */
package com.app.bean;

import com.app.util.ResultMessageUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 会员偏好 高意向客户的第三部分
 *
 */
public	class MemberPreferenceBean implements Serializable {

	public String id;
	public String memberId; //会员Id
	/**
	 * Ids are held as one string, while the matching names are lists.
	 */
	public String vehicleBrand;  //品牌分类id集合
	public List<String> brandName;//品牌分类名称集合
	public String vehicleModel;//车型分类id集合
	public String vehicleSeries; //车系分类id集合
	public List<String>  vehicleSeriesName;//车系分类名称集合
	public List<String>  vehicleModelName;//车型分类名称集合
	public String buyCarTimeName;//购车时间名称；
	public String buyCarTimeCode;//购车时间code；
	public String createTime;
	/**
	 * Parse before comparing numerically.
	 */
	public String maxBudget;//预算最大,接口传回的是字符串
	public String minBudget;//预算最小，接口传回的是字符串

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		ResultMessageUtil.clearFields(this, MemberPreferenceBean.class);
	}
}

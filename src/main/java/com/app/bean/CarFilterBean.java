/*
 * Collects the filter selections sent with a car search. Each criterion is a list of
 * ConditionItem, alongside brand names, brand beans and a price start and end. All lists start
 * empty rather than null, so callers can add items without null checks.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交过滤条件
 *
 */
public class CarFilterBean implements Serializable {
	public List<ConditionItem> productLine = new ArrayList<CarFilterBean.ConditionItem>(); // 品牌
	public List<ConditionItem> carModel = new ArrayList<CarFilterBean.ConditionItem>(); // 车型
	public List<ConditionItem> priceType = new ArrayList<CarFilterBean.ConditionItem>(); // 报价
	public List<ConditionItem> carAgeType = new ArrayList<CarFilterBean.ConditionItem>(); // 车龄
	public List<ConditionItem> mileInterval =  new ArrayList<CarFilterBean.ConditionItem>(); // 里程（公里）
	public List<ConditionItem> gearBox = new ArrayList<CarFilterBean.ConditionItem>(); // 变速箱
	public List<ConditionItem> dischargeStandType = new ArrayList<CarFilterBean.ConditionItem>(); // 排放标准
	public List<CarFilterBean.ConditionItem> carExhustType = new ArrayList<CarFilterBean.ConditionItem>(); // 排气量
	public List<ConditionItem> carColorType = new ArrayList<CarFilterBean.ConditionItem>(); // 车身颜色
	public List<String>  brandLists = new ArrayList<>(); //品牌名称列表
	public String priceStart;
	public String priceEnd;
	public List<BrandBean>  brandBeanList = new ArrayList<>(); //品牌
	public List<ConditionItem> bargainPrices = new ArrayList<CarFilterBean.ConditionItem>();//特价专区报价

	/**
	 * Inner non-static class, so each item holds a reference to an enclosing CarFilterBean and
	 * must be built through one, e.g. filter.new ConditionItem(); serializing an item also
	 * serializes that outer bean.
	 */
	public class ConditionItem extends FilterBean implements Serializable {
		public String dataId;
		public String dataTypeId;
		public String dataValue;  //vin 时展示值
		public String description; //展示值
		public String maxVal;
		public String minVal;
		public String url;

		public ConditionItem() {
		}

		/**
		 * Passes isSelect up to FilterBean and stores the rest as given; minVal and maxVal stay
		 * strings.
		 */
		public ConditionItem(boolean isSelect, String dataId,
				String dataTypeId, String dataValue, String description,
				String maxVal, String minVal, String url) {
			super(isSelect);
			this.dataId = dataId;
			this.dataTypeId = dataTypeId;
			this.dataValue = dataValue;
			this.description = description;
			this.maxVal = maxVal;
			this.minVal = minVal;
			this.url = url;
		}

	}
}

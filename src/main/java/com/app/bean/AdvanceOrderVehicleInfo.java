/*
 * Serializable holder of one vehicle's listing data: ids and names for department, brand, series
 * and model, plus mileage, prices, status, tags and coordinates, all kept as strings except the
 * tag list.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

public class AdvanceOrderVehicleInfo  implements Serializable {
	public String id;
	public String deptId;
	public String deptName;
	public String picUrl;
	public String brandId;
	public String brandEname;
	public String seriesId;
	public String modelId;
	public String brandName;
	public String seriesName;
	public String modelName;
	public String miles;
	public String sellPrice;
	public String guidedPrice;
	/**
	 * Untyped list, so callers must cast its elements themselves.
	 */
	public List tagDetail;
	public String carinfoTax;
	public String shelved;
	public String save;
	public String sellTypeCode;
	public String seriesEname;
	public String collectId;
	public String dateOfBrand;
	public String promotionPrice; //促销价
	public String carStatus; //车辆状态
	public String frameNo;
	public String autoNo;
	public String tag;
	public String lnglat;// 坐标

}

/*
 * Serializable vehicle record; VehicleListAdapter reads frameNo, dateOfBrand, miles, natureName
 * and setupStatusName. It is also the element type of ModelListBean.modelBaseList and
 * VehicleSearchResolver.re.
 */
package com.norsalor.manage.car.bean;

import java.io.Serializable;

public class VehicleDisplayInfo implements Serializable {

	public Long id;
	public String frameNo;
	public String engineNo;
	public String brandName;
	public String year;
	public Double miles;
	public String dateOfBrand;
	public String seriesName;
	public String modelName;
	public String natureName;
	public String setupStatusName;
	public Long seriesId;
	public Long modelId;
	public Long modelNum;
	public Long brandId;
	public Double basePrice;
	public String RegisterDate;
	public Long depotId;
	public String depotName;
	public Integer productLine;
}

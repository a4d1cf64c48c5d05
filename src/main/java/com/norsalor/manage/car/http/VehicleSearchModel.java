/*
 * Configures a request to ApiUrls.searchVehiclesUrl with VehicleSearchRequest data (other data
 * fails the cast), naming VehicleSearchResolver as parse class.
 */
package com.norsalor.manage.car.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class VehicleSearchModel extends HttpPostModel {

	@Override
	protected Class<?> getParseModelClass() {
		return VehicleSearchResolver.class;
	}

	@Override
	protected void prepare() {
		setUri(ApiUrls.searchVehiclesUrl());
		setParam((VehicleSearchRequest)getRequest().getData());
	}

}

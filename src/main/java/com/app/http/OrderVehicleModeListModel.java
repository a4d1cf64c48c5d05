/*
 * Posts OrderVehicleModeRequest data to the vehicle-model-list endpoint and parses the reply as
 * OrderVehicleModeListResolver; the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.OrderVehicleModeRequest;
import com.app.bean.resolver.OrderVehicleModeListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class OrderVehicleModeListModel extends HttpPostModel{
	
	@Override
	protected void prepare() {
		setUri(ApiUrls.getVehicleModelListUrl());
		setParam((OrderVehicleModeRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return OrderVehicleModeListResolver.class;
	}

}

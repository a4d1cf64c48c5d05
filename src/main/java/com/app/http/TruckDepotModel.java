/*
 * Posts TruckDepotRequest data to the area-warehouse-by-store endpoint and parses the reply as
 * TruckDepotResolver, a list of departments.
 */
package com.app.http;

import com.app.bean.request.TruckDepotRequest;
import com.app.bean.resolver.TruckDepotResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class TruckDepotModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getAreaWareHouseByStoreUrl());
		setParam((TruckDepotRequest) this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return TruckDepotResolver.class;
	}

}

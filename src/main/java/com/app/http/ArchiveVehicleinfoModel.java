/*
 * Posts ArchiveVehicleinfoRequest data to the archive-vehicle-info endpoint and names
 * ArchiveVehicleinfoResolver for the reply; request data of any other type fails at the cast.
 */
package com.app.http;

import com.app.bean.request.ArchiveVehicleinfoRequest;
import com.app.bean.resolver.ArchiveVehicleinfoResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ArchiveVehicleinfoModel extends HttpPostModel{
	
	@Override
	protected void prepare() {
		setUri(ApiUrls.getArchiveVehicleInfoUrl());
		setParam ((ArchiveVehicleinfoRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return ArchiveVehicleinfoResolver.class;
	}

}

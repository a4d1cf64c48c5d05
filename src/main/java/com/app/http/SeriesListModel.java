/*
 * Posts SeriesListRequest data to the series endpoint and parses the reply as SeriesListResolver;
 * the cast in prepare fixes that request type.
 */
package com.app.http;

import com.app.bean.request.SeriesListRequest;
import com.app.bean.resolver.SeriesListResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SeriesListModel extends HttpPostModel{
	@Override
	protected void prepare() {
		setUri (ApiUrls.getSeriesUrl());
		setParam ((SeriesListRequest)this.getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SeriesListResolver.class;
	}

}

/*
 * Posts ReservationRequest data to the save-subscribe-order endpoint and parses the reply as
 * SubmitReservationOrderResolver; modifying a reservation reuses this request type under another
 * URI.
 */
package com.app.http;

import com.app.bean.request.ReservationRequest;
import com.app.bean.resolver.SubmitReservationOrderResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class SubmitReservationOrderModel extends HttpPostModel{

	@Override
	protected void prepare() {
		setUri(ApiUrls.getSaveSubscribeOrderInfoUrl());
		setParam((ReservationRequest)getRequest().getData());
	}

	@Override
	protected Class getParseModelClass() {
		return SubmitReservationOrderResolver.class;
	}

}

/*
 * Holds a parsed reply whose re field is one work station bean.
 */
package com.app.bean.resolver;

import com.app.bean.WorkStationBean;

public class WorkStationResolver extends BaseResolver{
	public WorkStationBean re;

}

/*
 * Holds a List of SeriesBean in re, the same shape as SeriesListResolver.
 */
package com.app.bean.resolver;

import com.app.bean.SeriesBean;

import java.util.List;

public class OrderSeriesListResolver extends BaseResolver{
	public List<SeriesBean> re;
}

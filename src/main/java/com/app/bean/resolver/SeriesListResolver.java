/*
 * Holds a List of SeriesBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.SeriesBean;

import java.util.List;

/**
 * Element type is SeriesBean, and an empty list is distinct from null.
 */
public class SeriesListResolver extends BaseResolver{
	public List<SeriesBean> re;
}

/*
 * Holds a List of MyTaskDtoBean in re, null until assigned.
 */
package com.app.bean.resolver;

import com.app.bean.MyTaskDtoBean;

import java.util.List;

public class MyTaskCountResolver extends BaseResolver{
	public List<MyTaskDtoBean> re;
}

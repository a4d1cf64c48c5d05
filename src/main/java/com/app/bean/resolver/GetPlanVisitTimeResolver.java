/*
 * Holds a single result in re, not a list: the computed visit time as text, with the level code
 * and name.
 */
package com.app.bean.resolver;

import java.io.Serializable;

/**
 * 计划回访时间：按客户级别算出的回访时间和级别
 */
public class GetPlanVisitTimeResolver extends BaseResolver {

	public PlanVisitTimeResultBean re;

	public static class PlanVisitTimeResultBean implements Serializable {
		public String planTrackeTime;// 计划回访时间
		public String level;// 级别编码
		public String levelName;// 级别名称
	}
}

/*
 * Body colour choices in re; each ID is a primitive int, so a missing one reads as 0.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

/**
 * 车身（外观）颜色列表
 */
public class OnBodyColorResolver extends BaseResolver {

	public List<OnBodyColorBean> re;

	public static class OnBodyColorBean implements Serializable {
		public int dataId;// 颜色ID
		public String dataValue;// 颜色名称
	}
}

/*
 * Interior colour choices in re; unlike body colours, each code is a string, and only the name has
 * a getter.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

/**
 * 内饰颜色列表
 */
public class OnInteriorColorResolver extends BaseResolver {

	public List<OnInteriorColorBean> re;

	public static class OnInteriorColorBean implements Serializable {
		public String dictCode;// 颜色编码
		public String dictName;// 颜色名称

		public String getDictName() {
			return dictName;
		}
	}
}

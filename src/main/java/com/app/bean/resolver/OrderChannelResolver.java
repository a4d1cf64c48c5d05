/*
 * Holds a list of Serializable inner beans, each a dictionary code and name pair.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

public class OrderChannelResolver extends BaseResolver{
	public List<OrderChannelBean> re;

	public class OrderChannelBean implements Serializable{
		public String dictCode;
		public String dictName;
	}
}

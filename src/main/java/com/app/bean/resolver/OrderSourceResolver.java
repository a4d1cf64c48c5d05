/*
 * Holds a list of inner beans pairing an Integer capital source id with its name.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

public class OrderSourceResolver extends BaseResolver{
	public List<OrderSourceBean> re;
	public class OrderSourceBean implements Serializable{
		public Integer capitalSourceId;
		public String capitalSourceName;
	}
}

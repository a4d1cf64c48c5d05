/*
 * Groups a list of sale order filter beans and a list of subscribe order filter beans in one inner
 * object held by re.
 */
package com.app.bean.resolver;

import com.app.bean.SaleOrderFilterBean;
import com.app.bean.SubscribeOrderFilterBean;

import java.io.Serializable;
import java.util.List;

public class OrderFilterResolver extends BaseResolver{
	public OrderFilter re;

	public class OrderFilter implements Serializable{
		public List<SaleOrderFilterBean> saleOrderFilterParam;
		public List<SubscribeOrderFilterBean> subscribeOrderFilterParam;
	}
}

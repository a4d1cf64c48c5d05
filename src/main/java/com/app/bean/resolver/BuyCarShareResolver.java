/*
 * Holds an id and a weiXinUrl string in an inner bean.
 */
package com.app.bean.resolver;

public class BuyCarShareResolver extends BaseResolver{
	public BuyCarShareBean re;
	public class BuyCarShareBean {
		public String id;
		public String weiXinUrl;
	}
}

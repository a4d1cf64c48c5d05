/*
 * Holds a list of inner beans, each pairing a Long id with an activity name.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

public class OnMarketingResolver extends BaseResolver{
	public List<OnMarketingBean> re;

	public class OnMarketingBean implements Serializable{
		public Long id;
		public String offlineActivityName;
	}
}

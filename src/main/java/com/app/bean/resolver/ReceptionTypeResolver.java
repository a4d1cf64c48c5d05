/*
 * Holds a list of Serializable inner beans, each a dictionary code and name pair.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

public class ReceptionTypeResolver extends BaseResolver{
	public List<ReceptionTypeBean> re;

	public class ReceptionTypeBean implements Serializable{
		public String dictCode;
		public String dictName;
	}
}

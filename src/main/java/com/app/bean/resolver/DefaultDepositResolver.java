/*
 * Holds a single deposit string in a Serializable inner bean, which can be reached by field or by
 * accessor.
 */
package com.app.bean.resolver;

import java.io.Serializable;

public class DefaultDepositResolver extends BaseResolver{
	public DefaultDepositBean re;
	public class DefaultDepositBean implements Serializable{

		public String desposit;

		public String getDesposit() {
			return desposit;
		}

		public void setDesposit(String desposit) {
			this.desposit = desposit;
		}
	}
}

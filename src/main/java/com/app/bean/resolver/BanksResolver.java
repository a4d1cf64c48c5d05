/*
 * Holds the bank choices in the public list re; each Banks entry exposes its Integer id and name
 * through getters, while abbreviation has no getter.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

/**
 * 门店可选开户银行列表
 */
public class BanksResolver extends BaseResolver {

	public List<Banks> re;

	/**
	 * 银行
	 */
	public static class Banks implements Serializable {
		public Integer id;// 银行ID
		public String bankName;// 银行名称
		public String abbreviation;// 银行简称

		public Integer getId() {
			return id;
		}

		public String getBankName() {
			return bankName;
		}
	}
}

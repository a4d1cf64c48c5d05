/*
 * Describes a financing product and scheme as a three-level tree: the scheme holds down-payment
 * ratios, and each ratio holds its own term choices, so a term is reached only through its ratio.
 */
package com.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 金融方案：产品、方案，以及每个首付比例下可选的期数
 */
public class LoanSchemeBean implements Serializable {

	public long productId;// 产品编号
	public String productName;// 产品名称
	public long schemeId;// 方案编号
	public String schemeName;// 方案名称
	public List<DownPaymentRatioBean> downPaymentRatioList;// 首付比例列表

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public long getSchemeId() {
		return schemeId;
	}

	/**
	 * 首付比例及其期数
	 */
	public static class DownPaymentRatioBean implements Serializable {

		public int downPaymentRatio;// 首付比例
		/**
		 * Serializing this bean walks into these lists, so the stored list and TermListitem must
		 * both be serializable, as TermListitem is.
		 */
		public List<TermListitem> termList;// 期数列表

		public int getDownPaymentRatio() {
			return downPaymentRatio;
		}

		public List<TermListitem> getTermList() {
			return termList;
		}

		/**
		 * 期数
		 */
		public static class TermListitem implements Serializable {
			public long termId;// 期数编号
			public int term;// 期数
		}
	}
}

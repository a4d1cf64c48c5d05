package com.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Loan scheme with one entry for each term; termList starts empty, not null.
 */
public class LoanSchemeDetailBean implements Serializable {

	public long schemeId;// 方案编号
	public String schemeName;// 方案名称
	public long productId;// 产品编号
	public String productName;//产品名称
	public List<TermListItem> termList = new ArrayList<TermListItem>();//期数信息

	/**
	 * Inner, non-static class, so a term must be built through a scheme instance.
	 */
	public class TermListItem implements Serializable {
		public long termId;// 期数编号
		public int term;// 期数
		public double downPayment;// 首付
		public double loanAmt;//贷款金额
		public double finalPayments; // 尾款金额
		public double annualRate;// 利率
		public double monthRate;// 利息费率
		public double monthRepayAmt;// 月供
		public double repayTotalAmount;// 累计还款费用
		public double brokerageAmt;// 代理费
		public double managementAmt;// 管理费
		public double gpsAmt;// GPS费
		public double gpsInstallAmt;// GPS安装费
		public double depositAmt;// 保证金
		public int downPaymentRatio;// 首付比例
		public int processType;//贷款期数类型
	}

}

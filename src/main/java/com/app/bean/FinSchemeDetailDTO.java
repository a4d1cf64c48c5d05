/*
 * Holds one financing scheme term in full: product and scheme identity, term count, down payment,
 * loan and final amounts, rates, monthly and total repayment, and fee amounts. Each field is
 * public and also has a getter and setter that read or write it with no checks or conversion, so
 * both access paths see the same value.
 */
package com.app.bean;

import java.io.Serializable;

public class FinSchemeDetailDTO implements Serializable {

    /**
     * Ids are primitive longs, so an unset id reads as 0 rather than null.
     */
    public long productId;// 产品编号
    public long schemeId;// 方案编号
    public String schemeName;// 方案名称
    public String productName;// 产品名称
    /**
     * Stored as an int, so any fractional ratio cannot be held.
     */
    public int downPaymentRatio;//首付比例
    /**
     * termId identifies the term record, while term holds the number of periods.
     */
    public long termId;// 期数编号
    public int term;// 期数
    /**
     * Amounts from here down are doubles with no fixed scale or currency unit set in this class.
     */
    public double downPayment;// 首付
    public double loanAmt;//贷款金额
    public double finalPayments; // 尾款金额
    /**
     * annualRate and monthRate are kept separately; nothing here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    public double annualRate;// 利率
    public double monthRate;// 利息费率
    /**
     * Stored as given; it is not computed from loanAmt, rate and term in this class.
     */
    public double monthRepayAmt;// 月供
    /**
     * A stored total, not recomputed from the fee and repayment fields here.
     */
    public double repayTotalAmount;// 累计还款费用
    public double brokerageAmt;// 代理费
    public double managementAmt;// 管理费
    public double gpsAmt;// GPS费
    public double gpsInstallAmt;// GPS安装费
    public double depositAmt;// 保证金
    /**
     * Int code; no allowed values are defined in this class.
     */
    public int processType;//贷款期数类型
    public double discountAmt;//优惠金额
    /**
     * Int flag rather than boolean; this class sets no range for it.
     */
    public int purchaseTaxIsLoaned;//购置税是否可以作为贷款

    public int getPurchaseTaxIsLoaned() {
        return purchaseTaxIsLoaned;
    }

    public void setPurchaseTaxIsLoaned(int purchaseTaxIsLoaned) {
        this.purchaseTaxIsLoaned = purchaseTaxIsLoaned;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(long schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getDownPaymentRatio() {
        return downPaymentRatio;
    }

    public void setDownPaymentRatio(int downPaymentRatio) {
        this.downPaymentRatio = downPaymentRatio;
    }

    public long getTermId() {
        return termId;
    }

    public void setTermId(long termId) {
        this.termId = termId;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public double getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(double downPayment) {
        this.downPayment = downPayment;
    }

    public double getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(double loanAmt) {
        this.loanAmt = loanAmt;
    }

    public double getFinalPayments() {
        return finalPayments;
    }

    public void setFinalPayments(double finalPayments) {
        this.finalPayments = finalPayments;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public double getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(double monthRate) {
        this.monthRate = monthRate;
    }

    public double getMonthRepayAmt() {
        return monthRepayAmt;
    }

    public void setMonthRepayAmt(double monthRepayAmt) {
        this.monthRepayAmt = monthRepayAmt;
    }

    public double getRepayTotalAmount() {
        return repayTotalAmount;
    }

    public void setRepayTotalAmount(double repayTotalAmount) {
        this.repayTotalAmount = repayTotalAmount;
    }

    public double getBrokerageAmt() {
        return brokerageAmt;
    }

    public void setBrokerageAmt(double brokerageAmt) {
        this.brokerageAmt = brokerageAmt;
    }

    public double getManagementAmt() {
        return managementAmt;
    }

    public void setManagementAmt(double managementAmt) {
        this.managementAmt = managementAmt;
    }

    public double getGpsAmt() {
        return gpsAmt;
    }

    public void setGpsAmt(double gpsAmt) {
        this.gpsAmt = gpsAmt;
    }

    public double getGpsInstallAmt() {
        return gpsInstallAmt;
    }

    public void setGpsInstallAmt(double gpsInstallAmt) {
        this.gpsInstallAmt = gpsInstallAmt;
    }

    public double getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(double depositAmt) {
        this.depositAmt = depositAmt;
    }

}

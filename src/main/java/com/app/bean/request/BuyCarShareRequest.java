/*
 * Carries the figures of one chosen purchase plan: store and product line, vehicle model and
 * price, taxes and insurance, purchase method, and the loan terms and resulting amounts. Every
 * member is a public field with a matching getter and setter, so values can be set either way.
 * Nothing is derived inside the class: downPayment, loanAmt, monthRepayAmt and the fees hold
 * exactly what callers put in. Unlike the other request classes here, it does not implement
 * Serializable.
 */
package com.app.bean.request;

/**
 *确认方案
 */
public class BuyCarShareRequest {
    /**
     * Integer wrappers such as deptId and productLine stay null when never set, so callers that
     * unbox them must check first.
     */
    public Integer deptId;/**门店ID**/
    public Integer productLine;

    public String registerDate;/**（上牌日期）格式2018-01-01**/
    public Integer purchaseTaxIsLoaned;/**（购置税是否贷款）**/
    /**
     * Null until set; a Long, so unboxing a null value throws NullPointerException.
     */
    public Long promotionId;/**活动ID**/
    /**
     * Primitive, so an unset model id reads 0 and cannot be told apart from an explicit 0.
     */
    public int modelId;/**车辆ID**/
    public String modelName;/**车型名称**/
    public double price;/**车辆售价**/
    public double vehicleTax;/**购置费**/
    public double purchaseTrafficInsurance;/**交强险**/
    public double purchaseBusinessInsurance;/**商业险**/
    /**
     * Primitive int, so it reads 0 until set.
     */
    public int processType;/**购车方式**/
    /**
     * downPaymentRatio and term are Integer and may be null, while the amounts below are primitive
     * doubles that default to 0.0.
     */
    public Integer downPaymentRatio;/**首付比例**/
    public Integer term;/**贷款期数**/
    public double monthRate;/**月息**/
    /**
     * Stored independently of price and downPaymentRatio: even after both are set, downPayment
     * stays 0.0 until setDownPayment is called, and nothing here checks it against those two
     * fields.
     */
    public double downPayment;/**首付**/
    /**
     * Likewise, no check ties loanAmt, downPayment and price together.
     */
    public double loanAmt;/**按揭金额**/
    public double finalPayments;/**尾款**/
    public double monthRepayAmt;/**月还金额**/
    public double managementAmt;/**服务费**/
    public double brokerageAmt;/**经济人佣金**/
    public double gpsAmt;/**GPS**/
    public double depositAmt;/**全款金额**/
    public String picPath;//车型图片

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public Integer getProductLine() {
        return productLine;
    }

    public void setProductLine(Integer productLine) {
        this.productLine = productLine;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public Integer getPurchaseTaxIsLoaned() {
        return purchaseTaxIsLoaned;
    }

    public void setPurchaseTaxIsLoaned(Integer purchaseTaxIsLoaned) {
        this.purchaseTaxIsLoaned = purchaseTaxIsLoaned;
    }

    public Long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Long promotionId) {
        this.promotionId = promotionId;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVehicleTax() {
        return vehicleTax;
    }

    public void setVehicleTax(double vehicleTax) {
        this.vehicleTax = vehicleTax;
    }

    public double getPurchaseTrafficInsurance() {
        return purchaseTrafficInsurance;
    }

    public void setPurchaseTrafficInsurance(double purchaseTrafficInsurance) {
        this.purchaseTrafficInsurance = purchaseTrafficInsurance;
    }

    public double getPurchaseBusinessInsurance() {
        return purchaseBusinessInsurance;
    }

    public void setPurchaseBusinessInsurance(double purchaseBusinessInsurance) {
        this.purchaseBusinessInsurance = purchaseBusinessInsurance;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getDownPaymentRatio() {
        return downPaymentRatio;
    }

    public void setDownPaymentRatio(Integer downPaymentRatio) {
        this.downPaymentRatio = downPaymentRatio;
    }

    /**
     * Same null case as getDownPaymentRatio.
     */
    public Integer getTerm() {
        return term;
    }

    public void setTerm(Integer term) {
        this.term = term;
    }

    public double getMonthRate() {
        return monthRate;
    }

    public void setMonthRate(double monthRate) {
        this.monthRate = monthRate;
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

    public double getMonthRepayAmt() {
        return monthRepayAmt;
    }

    public void setMonthRepayAmt(double monthRepayAmt) {
        this.monthRepayAmt = monthRepayAmt;
    }

    public double getManagementAmt() {
        return managementAmt;
    }

    public void setManagementAmt(double managementAmt) {
        this.managementAmt = managementAmt;
    }

    public double getBrokerageAmt() {
        return brokerageAmt;
    }

    public void setBrokerageAmt(double brokerageAmt) {
        this.brokerageAmt = brokerageAmt;
    }

    public double getGpsAmt() {
        return gpsAmt;
    }

    public void setGpsAmt(double gpsAmt) {
        this.gpsAmt = gpsAmt;
    }

    public double getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(double depositAmt) {
        this.depositAmt = depositAmt;
    }

    /**
     * Returns the stored path string as given; null until set.
     */
    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}

/*
 * Collects four summary sections of one distributor (vehicles, finance, credit and customers),
 * each held as a nested DTO. Every nested class is Serializable too, so the whole bean can be
 * serialized as one object.
 */
package com.norsalor.manage.distributorlist.bean;

import java.io.Serializable;

/**
 * 经销商信息汇总: vehicles, finance, credit and customers of one distributor.
 */
public class DistributorInfoBean implements Serializable {
    /**
     * A section that is never set stays null, so read each one through a null check.
     */
    public DistributorVehicleInfoDto distributorVehicleInfoDto;
    public DistributorFinanceInfoDto distributorFinanceInfoDto;
    public DistributorCreditInfoDto distributorCreditInfoDto;
    public DistributorCustomerInfoDto distributorCustomerInfoDto;

    /**
     * Counts are boxed Integer and times are String, so an absent value is null rather than 0.
     */
    public static class DistributorVehicleInfoDto implements Serializable {
        public Integer buyCarCount;//已购车数
        public Integer currentStockCount;//车库存数
        public Integer soldCarCount;//已销售车数
        public Integer monthSoldCarCount;//当月已销售车数
        public String checkTime;//库存核实时间
        public Integer checkedStockCount;//库存核实数
    }

    /**
     * Amounts are Double and can be null independently of each other.
     */
    public static class DistributorFinanceInfoDto implements Serializable {
        public Integer totalLoanNum;//累计贷款
        public Double totalLoanMoney;//累计贷款金额
        public Double paidMoney;//已还款金额
        public Double debtMoney;//欠款金额
    }

    /**
     * The level and the validity are kept as strings exactly as received.
     */
    public static class DistributorCreditInfoDto implements Serializable {
        public String creditLevel;//征信等级
        public Double creditLimit;//信用额度
        public Double availableBalance;//可用额度
        public String creditValidity;//征信到期
    }

    /**
     * Customer counts; nothing in this class ties the split counts to totalCustomer.
     */
    public static class DistributorCustomerInfoDto implements Serializable {
        public Integer totalCustomer;//客户总数
        public Integer fullPaidCustomer;//全款客户
        public Integer stagePaidCustomer;//分期客户
        public Integer gotCarCustomer;//提车数
        public Integer noGotCarCustomer;//进行中
    }
}

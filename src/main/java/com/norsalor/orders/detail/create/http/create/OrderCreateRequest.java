package com.norsalor.orders.detail.create.http.create;

import com.norsalor.orders.detail.upload.http.UploadImgModel;

import java.io.Serializable;
import java.util.List;

/**
 * 创建销售订单
 */
public class OrderCreateRequest implements Serializable {
    /**
     * Fields are posted as they stand to the create-order endpoint. Amounts are Double, and
     * nullable wrappers let a field be left unset.
     */
    public String orderNo;//销售单订单编号
    public Long did;//经销商did
    public Long  appointmentId;//预约authId
    public String appointmentNo;//预约编号
    public Long deptId;//创建部门id
    public String deptName;//创建部门名称
    public Integer orderStatus;//订单状态
    public Long managerId;//客户经理authId
    public String managerName;//客户经理名称
    public Integer productId;//产品类型id
    public String productName;//产品类型名称
    public Long regionId;//大区id
    public String regionName;//大区
    public Long cityId;//城市
    public String cityName;//城市名称
    public Integer supplyDeptId;//受理部门id
    public String supplyDeptName;//受理部门名称
    public Long bankId;//受理银行
    public String bankCode;//受理银行code
    public String bankName;//受理银行
    public Double gpsSumprice;//GPS金额
    public Double manageSumprice;//管理费
    public Double serviceSummoney;//服务费
    public Double salesSumpriceForApp;//销售金额
    public Integer payType;//支付方式
    public Double downPayAmount;//首期付款额
    public Double firstPayTotal;//首期交车款
    public Double restPayAmount;//分期款
    public Integer financeCityId;//融资城市code
    public Integer schemeId;//计划id
    public Integer firstRateId;//首付比例id
    /**
     * This is the plain integer percent. The detail screen appends "%" to the same field on the
     * order DTO.
     */
    public Integer firstRate;//首付比例整数
    public Integer stageTimeId;//分期期限id
    public Integer stageTime;//分期期限
    public String creditLevelStr;//信用评分
    public String creditValidity;//信用有效期
    public Double creditTotalLimit;//额度总量
    public Double creditRemain;//额度剩余量
    public String bankHolder;//银行持卡人
    public String mobile;//银行预留手机
    public String bankHolderID;//银行预留证件
    public String bankBranchName;//开户支行
    public String bankCity;//开户城市
    public String bankCardNo;//银行卡号

    /**
     * Only element 0 is shown on the detail screen. Order here is kept as the server sends it.
     */
    public List<DistSaleOrderVehicle> saleOrderVehicleList;
    public List<UploadImgModel> specialApprovalImgList;//特批单图片

    public String createPerson;
    public String updatePerson;
}

package com.norsalor.orders.detail.details.http.details;

import com.norsalor.orders.detail.create.http.create.DistSaleOrderVehicle;
import com.norsalor.orders.detail.upload.http.UploadImgModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full sales order record, used both as the detail response and as the edit request body, so a
 * field added here is sent on edit too.
 */
public class DistSaleOrderDto implements Serializable {
    public Long id; // 销售订单ID
    public String orderNo; // 销售订单号
    public Integer orderStatus; // 订单状态
    public String orderStatusName; // 订单状态描述
    
    public String distNo; // 分销商订单号
    public String distName; // 分销商名称
    public String totalMoney; // 销售订单总金额
    public String createPerson; // 创建人
    public String createTime; // 创建时间
    public String updatePerson; // 修改人
    public String settlementNo; // 结算编号
    public String settlementTime; // 结算时间
    public Integer vehicleNum; // 车辆数量
    public Double salesSumpriceForApp; // 销售金额
    public Integer productId; // 产品Id
    public String productName; // 产品名称
    public Integer payType; // 付款方式
    public String payTypeStr; // 付款方式
    public Integer schemeId; // 金融方案Id
    public Integer firstRateId; // 首付比例Id
    public Integer firstRate; // 首付比例
    public Integer stageTimeId; // 分期时间Id
    public Integer stageTime; // 分期时间
    public Double firstPayTotal; // 首付总额
    public Double downPayAmount; // 上牌款
    public Double gpsSumprice; // GPS费用
    public Double serviceSummoney; // 服务费
    public Double manageSumprice; // 管理费
    public Double restPayAmount; // 月供费用
    public Double creditTotalLimit; // 授信总额
    public Double creditRemain; // 授信剩余额度
    public String creditLevelStr; // 授信等级
    public String bankName; // 银行名称
    public String bankBranchName; // 开户网点名称
    public String bankCode; // 银行账号
    public String bankCardNo; // 银行卡号
    public String bankHolder; // 开户人
    public String bankHolderID; // 开户人证件号码
    public String bankCity; // 开户行所在城市
    public Long bankId; // 银行ID
    /**
     * Per the field comments, cityId holds the region and regionId the city; keep names and values
     * as they are, since the server keys on the names.
     */
    public Long cityId; // 银行账户  地区
    public String cityName; // 市名称
    public Long regionId; // 银行账户 城市Id
    public String regionName; // 市名称
    public Integer supplyDeptId; // 供货单位
    public String supplyDeptName; // 供货单位名称
    public Long managerId; // 业务经理ID
    public String managerName; // 业务经理名称
    public String distTypeStr; // 分销商类型
    public Integer distType; // 分销商类型

    public String mobile; // 电话号码
    public String approverName; // 审批人名称
    public Long approverId; // 审批人Id
    public String approveFailRemark; // 审批不通过原因

    public String modelName; // 车款名称
    public Long modelId; // 车款Id
    public String appointmentNo; // 预约单号
    public Long appointmentId; // 预约ID
    public Long deptId; // 部门id
    public String deptName; // 部门名称

    public String frameNo; // 车架号
    public String engineNo; // 发动机号
    public String license; // 车牌号码
    public List<UploadImgModel> personCardImgList; // 个人身份证照片
    public List<UploadImgModel> localSiteImgList; // 车辆现场图片
    public List<UploadImgModel> contractImgList; // 销售合同图片
    /**
     * Id of the distributor being queried, as opposed to the logged-in user.
     */
    public Long did; // 被查询分销商的id
    public String creditValidity; // 授信有效期
    public Integer financeCityId; // 金融产品城市id
    /**
     * Any of these lists may be null when the server omits them.
     */
    public List<DistSaleOrderVehicle> saleOrderVehicleList; // 附属车辆信息
    public ArrayList<UploadImgModel> specialApprovalImgList; // 特殊审批图片
}

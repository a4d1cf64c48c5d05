/*
 * Holds one appointment's detail, found in SubscribeDetailResolver.re after SubscribeDetailModel
 * posts a SubscribeDetailRequest. It carries the appointment's id, number and trackId, its status
 * as both a code and display text, customer name, phone and certificate, the reception staff, the
 * applying dealer and the displayed department, the channel manager, the feedback opinion, and the
 * selected vehicles in rows.
 */
package com.norsalor.subscribemanage.feedback.http.subscribedetail;

import java.io.Serializable;
import java.util.List;

/**
 * 预约详情
 */
public class SubscribeDetailBean implements Serializable {
  /**
   * 主键id
   */
  public Long id;
  /**
   * 后台公司id（经销商id）
   */
  public Long did;
  /**
   * 预约单号
   */
  public String appointmentNo;
  /**
   * 预约状态
   */
  public Integer status;
  /**
   * 预约状态描述
   */
  public String statusName;
  /**
   * 客户名称
   */
  public String customerName;
  /**
   * 到店时间
   */
  public String appointmentTime;
  /**
   * 客户身份证/组织机构代码
   */
  public String certificate;
  /**
   * 客户手机号码
   */
  public String customerTel;
  /**
   * 接待人
   */
  public String receptionName;
  /**
   * 接待人id
   */
  public Long receptionId;
  /**
   * 部门id
   */
  public Long deptId;
  /**
   * 申请经销商
   */
  public String applyDept;
  /**
   * 接待人电话
   */
  public String receiptionTel;
  /**
   * 操作顺序号
   */
  public Long trackId;
  /**
   * 展示部门id
   */
  public Long showDeptId;
  /**
   * 展示部门
   */
  public String showDept;
  /**
   * 渠道经理ID
   */
  public Long channelManagerId;
  /**
   * 渠道经理名称
   */
  public String channelManagerName;
  /**
   * 反馈意见
   */
  public String opinion;
  /**
   * 所选车型列表
   */
  public List<AppointmentVehicleDto> rows;

  /**
   * A non-static inner class, so each instance needs an enclosing SubscribeDetailBean; outside
   * code creates one as bean.new AppointmentVehicleDto().
   */
  public class AppointmentVehicleDto implements Serializable {
    /**
     * 品牌id
     */
    public Long brandId;
    /**
     * 品牌名称
     */
    public String brandName;
    /**
     * 车系id
     */
    public Long seriesId;
    /**
     * 车系名称
     */
    public String seriesName;
    /**
     * 车型id
     */
    public Long modelId;
    /**
     * 车型名称
     */
    public String modelName;
    /**
     * 公司id
     */
    public Long deptId;
    /**
     * 公司名称
     */
    public String deptName;
  }
}

/*
 * Holds the body that the look-feedback post models cast from their request param and send. It
 * carries the appointment id and number, the dealer id did, the reception staff and channel
 * manager, an operation type, an arrival time, the customer phone, an opinion, and the chosen
 * vehicles in rows.
 */
package com.norsalor.subscribemanage.feedback.http.lookfeedback;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈结果接口传参
 */
public class LookCarFeedBackRequest implements Serializable {
  /**
   * 预约单主键id
   */
  public Long id;
  /**
   * 预约单号
   */
  public String appointmentNo;
  /**
   * 后台公司id（经销商id）
   */
  public Long did;
  /**
   * 接待人员id
   */
  public Long receptionId;
  /**
   * 接待人员
   */
  public String receptionName;
  /**
   * 渠道经理ID
   */
  public Long channelManagerId;
  /**
   * 操作类型
   */
  public Integer type;
  /**
   * 驳回反馈到达时间
   */
  public String appointmentTime;
  /**
   * 客户电话
   */
  public String customerTel;
  /**
   * 反馈意见
   */
  public String opinion;
  /**
   * 所选车型列表
   */
  public List<AppointmentVehicleDto> rows;

  /**
   * This is a non-static inner class, so code outside the outer class needs an enclosing instance
   * to create one, as in request.new AppointmentVehicleDto().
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

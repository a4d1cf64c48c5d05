/*
 * Holds the body that the appointment feedback models cast from their request param and post. It
 * carries the appointment id, trackId and operation type, an arrival time, customer name,
 * certificate and phone, reception staff name and phone, the channel manager, the display
 * department, and the chosen vehicles in rows.
 */
package com.norsalor.subscribemanage.feedback.http.subscribefeedback;

import java.io.Serializable;
import java.util.List;

/**
 * 预约反馈接口传参
 */
public class SubscribeFeedbackRequest implements Serializable {
  /**
   * 主键id
   */
  public Long id;
  /**
   * 操作类型
   */
  public Integer type;
  /**
   * 客户名称
   */
  public String customerName;
  /**
   * 驳回反馈到达时间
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
   * 接待人电话
   */
  public String receiptionTel;
  /**
   * 渠道经理ID
   */
  public Long channelManagerId;
  /**
   * 操作顺序号
   */
  public Long trackId;
  /**
   * 展示部门id
   */
  public Long showDeptId;
  /**
   * 所选车型列表
   */
  public List<AppointmentVehicleDto> rows;

  /**
   * As a non-static inner class, it needs an enclosing SubscribeFeedbackRequest, created from
   * outside as request.new AppointmentVehicleDto().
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

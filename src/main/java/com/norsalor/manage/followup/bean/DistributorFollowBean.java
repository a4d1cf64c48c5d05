package com.norsalor.manage.followup.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分销商跟进记录
 */
public class DistributorFollowBean implements Serializable {
    /**
     * Display-ready strings filled by the server; the list screen does no formatting of its own.
     */
    public String         trackTimeStr; //实际跟进时间
    public String         trackResult; //跟进结果名称
    public List<TrackVehicleBean> trackVehicles; //跟进车辆集合
    public String appointmentNo; //来访接待 预约数量
    public String planTrackTimeStr; //计划跟进时间
    public String trackTypeName; //跟进类型名称
    public String communicateDetails; //沟通详情
    public String employeeName; //跟进人员姓名
    public String reception;//来访接待类型
    public String distributorStatusName;//当前状态名称
    /**
     * Flag for whether lostReason is displayed; it may be null.
     */
    public Integer showLostReason; //是否显示流失原因
    public String lostReason; //流失原因

    //下面是来访接待跟进专属字段
    public String appointmentDateStr; //预约时间
    public String appointmentResult;
}

/*
 * Body for creating a follow-up record: user, distributor, planned and actual times as text,
 * result and type ids, linked vehicles, notes and lost reason. Visit-reception follow-ups also
 * carry an appointment time and the receiving department and manager.
 */
package com.norsalor.manage.followup.http;

import com.norsalor.manage.followup.bean.TrackVehicleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 分销商跟进记录新增Request
 */
public class DistributorFollowRequest implements Serializable {

    public Long userId;
    public Long distributorId;
    public String planTrackTimeStr; //计划跟进时间
    public Integer trackResult; //跟进结果ID
    public String trackTimeStr; //实际跟进时间
    public List<TrackVehicleBean> trackVehicles; //跟进车辆集合
    public String communicateDetails; //沟通详情
    public String lostReason; //流失原因
    public Integer trackType; //跟进类型ID

    // 来访接待跟进专属
    public String appointmentDateStr;

    // 接待人员
    public Long channelDeptIdRes;
    public String channelManagerNameRes;
    public String channelDeptRes;
}

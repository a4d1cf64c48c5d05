package com.app.bean.request;

import com.app.bean.ActivityGiftBean;

import java.io.Serializable;
import java.util.List;

/**
 * 保存客户请求：opType "1" 新建客户，"2" 修改客户资料
 */
public class SaveCustomerRequest implements Serializable {

    /**
     * id is set only when opType is "2"; a new customer has no id.
     */
    public String id; // 客户ID（修改时）
    /**
     * opType is a String here, "1" or "2", whereas the order requests use an Integer opType.
     */
    public String opType; // 操作类型
    public String deptId; // 门店ID
    public Integer typeCode; // 客户类型：1 个人，2 企业
    public String memberName; // 客户姓名/企业名称
    public String person; // 联系人
    public String tel; // 其他联系电话
    public String mobile; // 手机号
    /**
     * Boxed, so an unset sex stays null instead of 0, which would mean male.
     */
    public Integer sex; // 性别：0 男，1 女，2 不确定
    public Integer identityType; // 证件类型：1 身份证，3 营业执照
    public String identityNo; // 证件号码
    public String weixin; // 微信
    public String email; // 邮箱
    public Integer provinceId;
    public Integer cityId;
    public Integer countyId;
    public String address; // 详细地址
    public String source; // 客户来源
    public Integer potentialSource; // 潜在来源
    public String infoSource; // 信息来源
    /**
     * The field is named level here, while the list requests name the same filter levelCode.
     */
    public String level; // 客户级别
    public Integer isCross; // 是否跨店
    public String planTrackerTime; // 预计回访时间
    public Integer receptionTypeId; // 接待类型
    public String communicateDetail; // 沟通内容
    public String remarks; // 备注
    public String partTimersMobile; // 兼职人员电话
    public String groundPromotionName; // 兼职人员姓名
    /**
     * Each element pairs an activity with its gift.
     */
    public List<ActivityGiftBean> activityGiftList; // 参加的活动及赠品

    // 购车意向
    public String minBudget; // 意向价位下限
    /**
     * The budget bounds are strings here but Integer in SaveMemberPreferenceRequest and the list
     * requests.
     */
    public String maxBudget; // 意向价位上限
    public String vehicleBrand; // 意向品牌
    /**
     * The four lists are sent independently; an empty list and a null list are different values.
     */
    public List<String> seresIdList; // 意向车系
    public List<String> vehicleIdList; // 意向子车型
    public List<String> subModelIdList; // 意向车型
    public List<String> lookVehicleIdList; // 看车车辆
}

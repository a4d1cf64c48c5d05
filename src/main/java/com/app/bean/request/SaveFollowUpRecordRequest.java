/*
 * Collects one customer follow-up record: customer and department IDs, communication text,
 * reception type, intention level, next tracking time, viewing-appointment details, several lists
 * of vehicle and model IDs, an operation type and a defeat reason. Fields are public and also have
 * plain accessors that read or write them with no validation. Most are references that stay null
 * until set, but status and defeatReason are primitive ints that default to 0 when a caller omits
 * them.
 */
package com.app.bean.request;

import java.io.Serializable;
import java.util.List;

public class SaveFollowUpRecordRequest implements Serializable {

    /**
     * A String here, while ModifySubscribeRequest keeps memberId as an Integer.
     */
    public String memberId; // 客户ID

    public String communicateDetail; // 沟通内容

    public Integer receptionTypeId; //接待类型

    public Integer getReceptionTypeId() {
        return receptionTypeId;
    }

    public void setReceptionTypeId(Integer receptionTypeId) {
        this.receptionTypeId = receptionTypeId;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public Integer deptId;

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String levelCode;

    /**
     * Primitive int, so an omitted status reads back as 0 and can't be told apart from an explicit
     * 0.
     */
    public int status; // 状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getCommunicateDetail() {
        return communicateDetail;
    }

    public void setCommunicateDetail(String communicateDetail) {
        this.communicateDetail = communicateDetail;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPlanTrackerTime() {
        return planTrackerTime;
    }

    public void setPlanTrackerTime(String planTrackerTime) {
        this.planTrackerTime = planTrackerTime;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getSubscribeLookcarTime() {
        return subscribeLookcarTime;
    }

    public void setSubscribeLookcarTime(String subscribeLookcarTime) {
        this.subscribeLookcarTime = subscribeLookcarTime;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public List<String> getLookVehicleModelIdList() {
        return lookVehicleModelIdList;
    }

    /**
     * Stores the caller's list, not a copy; later edits to that list show up here.
     */
    public void setLookVehicleModelIdList(List<String> lookVehicleModelIdList) {
        this.lookVehicleModelIdList = lookVehicleModelIdList;
    }

    public List<String> getLookVehicleIdList() {
        return lookVehicleIdList;
    }

    public void setLookVehicleIdList(List<String> lookVehicleIdList) {
        this.lookVehicleIdList = lookVehicleIdList;
    }

    public List<String> getSubscribeVehicleModelIdList() {
        return subscribeVehicleModelIdList;
    }

    public void setSubscribeVehicleModelIdList(List<String> subscribeVehicleModelIdList) {
        this.subscribeVehicleModelIdList = subscribeVehicleModelIdList;
    }

    public List<String> getSubscribeVehicleIdList() {
        return subscribeVehicleIdList;
    }

    public void setSubscribeVehicleIdList(List<String> subscribeVehicleIdList) {
        this.subscribeVehicleIdList = subscribeVehicleIdList;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public int getDefeatReason() {
        return defeatReason;
    }

    public void setDefeatReason(int defeatReason) {
        this.defeatReason = defeatReason;
    }

    public List<String> getVehicleModelIdList() {
        return vehicleModelIdList;
    }

    public void setVehicleModelIdList(List<String> vehicleModelIdList) {
        this.vehicleModelIdList = vehicleModelIdList;
    }

    /**
     * A plain String; the class does not restrict it to the listed letters and accepts any case or
     * null.
     */
    public String level;     // 意向等级：A/B/c/D/E
    /**
     * The String is not parsed here; a value like 20171022 is kept as text, and its format is only
     * a convention.
     */
    public String planTrackerTime; // 计划跟踪时间，格式：20171022
    public String subscribe; // 是否预约看车(0【是】; 1【否】)
    public String subscribeLookcarTime; // 预约看车时间
    public String store;// 选择预约的门店
    public List<String> lookVehicleModelIdList; // 看车车型
    public List<String> lookVehicleIdList; // 看车车辆
    public List<String> subscribeVehicleModelIdList; // 订车车型
    public List<String> subscribeVehicleIdList; // 订车车辆

    /**
     * A String, not an Integer as in the order requests, so comparisons must use string values
     * such as "5".
     */
    public String opType; // 1：有效 2：无效 3：流失 4：暂无意向 5: 战败

    /**
     * Defaults to 0 when not sent, which is the first listed code, so an omitted reason can't be
     * told apart from that choice; nothing here ties it to opType.
     */
    public int defeatReason; // 如果opType为5，战败原因（0-其他1-竞品车，2-没钱，3—改变主意，4不好
    /**
     * Kept whether or not opType is 5; the class never clears it for other operation types.
     */
    public List<String> vehicleModelIdList; // opType为5，竞品车型


}

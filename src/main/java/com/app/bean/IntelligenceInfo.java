/*
 * Smart vehicle lock state for a vehicle and customer: expiry, name, status, customer id and first
 * down payment rate, with plain getters and setters.
 */
package com.app.bean;

import java.io.Serializable;

public class IntelligenceInfo implements Serializable{

    /**
     * Expiry is kept as a string; no date format is parsed here.
     */
    public String intelligenceExpireDate; 	//智能车锁到期时间
    public int memberId;//客户ID
    public int firstRate;//包含第一首付百分比
    public String intelligenceName;//智能车锁名称
    /**
     * Three documented states, -1, 0 and 1, but other ints are not excluded by the setter.
     */
    public int intelligenceStatus;//-1表示车源没有关联智能车锁，0表示智能车锁无效和已读，1表示智能车锁有效

    public String getIntelligenceExpireDate() {
        return intelligenceExpireDate;
    }

    public void setIntelligenceExpireDate(String intelligenceExpireDate) {
        this.intelligenceExpireDate = intelligenceExpireDate;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getFirstRate() {
        return firstRate;
    }

    public void setFirstRate(int firstRate) {
        this.firstRate = firstRate;
    }

    public String getIntelligenceName() {
        return intelligenceName;
    }

    public void setIntelligenceName(String intelligenceName) {
        this.intelligenceName = intelligenceName;
    }

    public int getIntelligenceStatus() {
        return intelligenceStatus;
    }

    public void setIntelligenceStatus(int intelligenceStatus) {
        this.intelligenceStatus = intelligenceStatus;
    }

}

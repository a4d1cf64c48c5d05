/*
 * Serializable record pairing one activity's id and name with one gift's.
 */
package com.app.bean;

import java.io.Serializable;

// “有礼营销” 列表对象
public class ActivityGiftBean implements Serializable {
    public Long activityId;
    public String activityName;
    public Long giftId;
    public String giftName;

}

/*
 * One gift marketing entry linking a gift name to an offline activity.
 */
package com.app.bean;

import java.io.Serializable;

/**
 * 有礼营销 bean
 */
public class OnGiftMarketingBean implements Serializable {

    public Long id;
    public Long offlineActivityId; //离线活动Id
    public String giftName; //礼品名称
    public String offlineActivityName;  //离线活动名称

}

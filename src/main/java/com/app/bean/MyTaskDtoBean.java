package com.app.bean;

import java.io.Serializable;

/**
 * 即将过期实体类
 */
public class MyTaskDtoBean implements Serializable {
    /**
     * Counts arrive as strings even though the sample shows numbers.
     */
    public String countTime;//总时长，分钟
    public String totalNum;//当前客户总数
    public String telephonInverviews;//待跟访
    public String lookCarNum;//待看车

    /**
     *   "countTime": 0,
     *     "totalNum": 140,
     *     "telephonInverviews": 9,
     *     "lookCarNum": 21
     */
}

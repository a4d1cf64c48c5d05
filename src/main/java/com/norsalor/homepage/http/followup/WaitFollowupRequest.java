/*
 * Parameters that WaitFollowupModel posts to request one page of the pending follow-up list.
 */
package com.norsalor.homepage.http.followup;

import java.io.Serializable;

/**
 * 待跟进列表请求参数
 */
public class WaitFollowupRequest implements Serializable {
    public Long userId;//用户id
    public String planTrackTimeStr;//截止时间
    public Integer page;//页码
    public Integer size;
}

/*
 * Purchase intent is fetched by customer ID alone, held as a string.
 */
package com.app.bean.request;

import java.io.Serializable;

/**
 * 客户购车意向请求
 */
public class MemberPreferenceRequset implements Serializable {

    public String memberId; // 客户ID
}

/*
 * Parsed reply of WaitFollowupModel; the page of entries is under re.
 */
package com.norsalor.homepage.http.followup;

import com.app.bean.resolver.BaseResolver;

/**
 * 待跟进 返回实体
 */
public class WaitFollowupResolver extends BaseResolver {
    public WaitFollowupBean re;
}

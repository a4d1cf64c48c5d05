/*
 * Parsed answer of the appointment list request, holding the page in re.
 */
package com.norsalor.subscribemanage.subscribelist.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.subscribemanage.subscribelist.bean.SubscribeListBean;

/**
 * 预约需求单列表返回实体
 */
public class SubscribeListResolver extends BaseResolver {
    public SubscribeListBean re;
}

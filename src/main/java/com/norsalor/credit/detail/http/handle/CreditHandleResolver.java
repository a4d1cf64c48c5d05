/*
 * Shared response wrapper for the save and submit calls; re holds a Long.
 */
package com.norsalor.credit.detail.http.handle;

import com.app.bean.resolver.BaseResolver;

public class CreditHandleResolver extends BaseResolver{

    // 响应数据
    public Long re;
}

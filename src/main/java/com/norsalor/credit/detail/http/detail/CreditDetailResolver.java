/*
 * Response wrapper whose re field holds the CreditDetailBean for the detail call.
 */
package com.norsalor.credit.detail.http.detail;

import com.app.bean.resolver.BaseResolver;

public class CreditDetailResolver extends BaseResolver {

    // 响应内容
    public CreditDetailBean re;
}

/*
 * Parsed credit list reply; re carries the page data, alongside the status and msg fields
 * inherited from BaseResolver.
 */
package com.norsalor.credit.list.http;

import com.app.bean.resolver.BaseResolver;

public class CreditListResolver extends BaseResolver {
    public CreditListBean re;
}

/*
 * Response wrapper extending BaseResolver, with an IntelligenceInfo payload in re.
 */
package com.app.bean;

import com.app.bean.resolver.BaseResolver;

public class IntelligenceInfoResolver extends BaseResolver {

    public IntelligenceInfo re;
}

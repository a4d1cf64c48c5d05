/*
 * Response wrapper whose re field holds the list of CreditRankGetBean levels.
 */
package com.norsalor.credit.detail.http.rank;

import com.app.bean.resolver.BaseResolver;

import java.util.List;

public class CreditRankGetResolver extends BaseResolver {

    // 响应数据
    public List<CreditRankGetBean> re;
}

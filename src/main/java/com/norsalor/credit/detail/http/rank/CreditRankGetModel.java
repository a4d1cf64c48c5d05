/*
 * Posts the credit-level list request. prepare passes the data, which must be a
 * CreditRankGetRequest or the cast throws, and CreditRankGetResolver is the parse class.
 */
package com.norsalor.credit.detail.http.rank;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class CreditRankGetModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setUri(ApiUrls.getCreditLevelListUrl());
        setParam((CreditRankGetRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return CreditRankGetResolver.class;
    }
}

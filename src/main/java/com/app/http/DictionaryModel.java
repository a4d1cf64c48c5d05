/*
 * Configures the dictionary endpoint with a DictionaryRequest parameter and names
 * DictionaryResolver as the reply's parse class.
 */
package com.app.http;

import com.app.bean.request.DictionaryRequest;
import com.app.bean.resolver.DictionaryResolver;
import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class DictionaryModel extends HttpPostModel {
    @Override
    protected void prepare() {
        // The URI getter is called on each prepare, not cached here.
        setUri(ApiUrls.getDictionaryUrl());
        setParam(((DictionaryRequest) getRequest().getSecond()));
    }

    @Override
    protected Class getParseModelClass() {
        return DictionaryResolver.class;
    }
}

/*
 * Configures a request to ApiUrls.getModelList4AndUrl with ModelsRequest data (other data fails
 * the cast), naming ModelListResolver as parse class.
 */
package com.norsalor.manage.car.http;

import com.app.endpoints.ApiUrls;
import com.framework.model.impl.HttpPostModel;

public class ModelListModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(ApiUrls.getModelList4AndUrl());
        setParam((ModelsRequest) getRequest().getData());
    }

    @Override
    protected Class getParseModelClass() {
        return ModelListResolver.class;
    }
}

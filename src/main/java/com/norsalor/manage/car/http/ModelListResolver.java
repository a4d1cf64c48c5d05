/*
 * Response for ModelListModel; re holds the model groups as ModelListBean entries.
 */
package com.norsalor.manage.car.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.car.bean.ModelListBean;

import java.util.ArrayList;

public class ModelListResolver extends BaseResolver {
    public ArrayList<ModelListBean> re;

}

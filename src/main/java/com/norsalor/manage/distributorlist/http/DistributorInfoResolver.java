/*
 * Reply type for DistributorInfoModel; its public field re holds a DistributorInfoBean.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.distributorlist.bean.DistributorInfoBean;

public class DistributorInfoResolver extends BaseResolver {

    public DistributorInfoBean re;

}

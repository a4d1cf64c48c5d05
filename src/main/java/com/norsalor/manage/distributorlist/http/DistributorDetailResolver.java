/*
 * Reply type for DistributorDetailModel; its public field re holds a DistributorBasicInfoBean.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.distributorlist.bean.DistributorBasicInfoBean;

public class DistributorDetailResolver extends BaseResolver {
    public DistributorBasicInfoBean re;

}

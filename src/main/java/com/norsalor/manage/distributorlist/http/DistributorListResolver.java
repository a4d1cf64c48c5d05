/*
 * Reply type for DistributorListModel; its public field re holds one DistributorListBean.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.distributorlist.bean.DistributorListBean;

public class DistributorListResolver extends BaseResolver {

    public DistributorListBean re;
}

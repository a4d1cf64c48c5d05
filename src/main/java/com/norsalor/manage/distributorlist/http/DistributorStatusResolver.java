/*
 * Reply type for DistributorStatusModel; its public field re holds a list of DistributorFilterBean
 * entries.
 */
package com.norsalor.manage.distributorlist.http;

import com.app.bean.resolver.BaseResolver;
import com.norsalor.manage.distributorlist.bean.DistributorFilterBean;

import java.util.List;

public class DistributorStatusResolver extends BaseResolver {

    public List<DistributorFilterBean> re;

}

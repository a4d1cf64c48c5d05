/*
 * Reply type for the date-list call, adding a list of SystemDateBean.
 */
package com.norsalor.homepage.http.systemdate;

import com.app.bean.resolver.BaseResolver;

import java.util.List;

public class SystemDateResolver extends BaseResolver {

    public List<SystemDateBean> re;

}

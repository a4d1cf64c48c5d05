/*
 * Reply type for the location upload, adding one string field to BaseResolver.
 */
package com.norsalor.homepage.http.lbs;

import com.app.bean.resolver.BaseResolver;

public class UploadLocationResolver extends BaseResolver {

    public String re;

}

/*
 * Body of the list request: user id, distributor id, page starting at 1, and page size.
 */
package com.norsalor.manage.followup.http;

import java.io.Serializable;

public class DistributorFollowListRequest implements Serializable{
    public Long   userId;
    public Long   distId;
    public Integer page;
    public Integer size;
}

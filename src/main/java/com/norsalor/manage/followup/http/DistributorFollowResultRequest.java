/*
 * Request body for the follow-up result options, keyed by distributor id.
 */
package com.norsalor.manage.followup.http;

/**
 * 分销商跟进结果Request
 */
public class DistributorFollowResultRequest {
    public Long distributorId;
}

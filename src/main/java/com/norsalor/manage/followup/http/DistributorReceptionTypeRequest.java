/*
 * Request body for the follow-up type list, keyed by distributor id.
 */
package com.norsalor.manage.followup.http;

/**
 * 获取来访接待跟进类型Request
 */
public class DistributorReceptionTypeRequest {
    public Long distributorId;
}

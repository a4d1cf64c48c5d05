/*
 * Serializable request body holding one distributor id, read by DistributorDetailModel.
 */
package com.norsalor.manage.distributorlist.http;

import java.io.Serializable;

public class DistributorDetailRequest implements Serializable {
    public Long distributorId;
}

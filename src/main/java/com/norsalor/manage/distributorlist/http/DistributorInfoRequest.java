/*
 * Serializable request body holding one distributor id, read by DistributorInfoModel.
 */
package com.norsalor.manage.distributorlist.http;

import java.io.Serializable;

public class DistributorInfoRequest implements Serializable {

    public Long distributorId;

}

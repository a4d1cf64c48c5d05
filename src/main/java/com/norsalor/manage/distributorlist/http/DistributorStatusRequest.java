/*
 * Serializable request body for DistributorStatusModel with no fields to send.
 */
package com.norsalor.manage.distributorlist.http;

import java.io.Serializable;

public class DistributorStatusRequest implements Serializable {

    public DistributorStatusRequest() {
    }
}

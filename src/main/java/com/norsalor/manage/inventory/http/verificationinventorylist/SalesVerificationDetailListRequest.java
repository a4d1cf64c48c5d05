/*
 * Body naming the inventory whose vehicle rows are fetched.
 */
package com.norsalor.manage.inventory.http.verificationinventorylist;

import java.io.Serializable;

public class SalesVerificationDetailListRequest implements Serializable {
    public Long inventoryId;
}

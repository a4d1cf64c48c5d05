/*
 * Request body for the detail call: distributor user id and credit id.
 */
package com.norsalor.credit.detail.http.detail;

import java.io.Serializable;

public class CreditDetailRequest implements Serializable{

    // 经销商id
    public Long userId;

    // 授信单Id
    public Long creditId;
}

/*
 * Paged query body: distributor and user filter, plus page number and page size.
 */
package com.norsalor.manage.inventory.http.repertoryverification;

import java.io.Serializable;

public class RepertoryVerificationRequest implements Serializable {
    public Long agencyId; // 经销商id
    public Long userId; //创建人id
    public Integer pageNum; // 页码
    public Integer pageSize; // 页面大小
}

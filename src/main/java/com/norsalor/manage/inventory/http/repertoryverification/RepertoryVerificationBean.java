/*
 * Page of an inventory list: total holds the overall count, and list holds this page's rows. Each
 * row carries an inventory's number, expected, counted and absent quantities, audit time and
 * auditor, and its status.
 */
package com.norsalor.manage.inventory.http.repertoryverification;

import java.io.Serializable;
import java.util.List;

public class RepertoryVerificationBean implements Serializable {

    public Integer total;
    public List<RepertoryVerificationList> list;

    public class RepertoryVerificationList implements Serializable {
        public Long id;
        public String InventoryNo; // 盘点编号
        public Long shouldStockNum; // 应盘数量
        public Long actualStockNum; // 实盘数量
        public Long notInStockNum; // 未在库数量
        public String auditTime; // 审核时间
        public String auditName; // 审核人
        public Integer stockStatus;
        public String stockStatusName;
    }
}

package com.evvoto.inventory.http.bean;

import java.io.Serializable;

/**
 * Counted result of one product, sent when a sheet is committed.
 */
public class ProductInventoryInfo implements Serializable {
    public String productNo;
    public String batchNo;
    public Long employeeId;
    /**
     * Counted quantity; with stockNum 6, counting 4 gives proProfitAndLoss -2.
     */
    public int inventoryNum;
    public int stockNum;
    /** inventoryNum minus stockNum */
    public int proProfitAndLoss;
}

package com.evvoto.inventory.http.request;

import com.evvoto.inventory.http.bean.ProductInventoryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Commits the counted result of a sheet (command 2012): totals, status (1 all lines match, 0
 * some differ) and the lines that differ.
 */
public class CommitInventoryDetailRequest implements Serializable {
    public Long deptId;
    public Long employeeId;
    public Long inventoryItemId;
    public Long storehouseId;
    public String positionName;
    public int inventoryTotalNum;
    public int stockTotalNum;
    /**
     * Boxed, unlike the totals: 1 when no line differs, 0 otherwise.
     */
    public Integer inventoryStatus;
    public int profitAndLoss;
    public int inventoryItemNum;
    /**
     * Empty when inventoryStatus is 1, since only differing lines are sent.
     */
    public List<ProductInventoryInfo> productInventoryList;
}

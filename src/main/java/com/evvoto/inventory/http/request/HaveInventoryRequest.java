package com.evvoto.inventory.http.request;

import java.io.Serializable;

/**
 * Asks for one page of the store's committed sheets (command 2006).
 */
public class HaveInventoryRequest implements Serializable {
    public Long deptId;
    /**
     * pageNum and pageSize pick the page; totalNum in the answer counts all pages.
     */
    public int pageNum;
    public int pageSize;
}

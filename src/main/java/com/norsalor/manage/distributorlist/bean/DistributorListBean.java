package com.norsalor.manage.distributorlist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the distributor list; total is the count across all pages.
 */
public class DistributorListBean implements Serializable {
    public Integer total;
    /**
     * rows holds only the current page, so its size may be below total.
     */
    public List<Distributor> rows;
}

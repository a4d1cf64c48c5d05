package com.norsalor.manage.distributorlist.bean;

import java.io.Serializable;

/**
 * One option of the distributor status list.
 */
public class DistributorFilterBean implements Serializable {
    /**
     * id and name are boxed, so either stays null until set; an absent id is not 0.
     */
    public Integer id;
    public String name;
}
